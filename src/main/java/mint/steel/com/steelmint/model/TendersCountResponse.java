/*
 * Holds tender counts in four lists named All, buy, sell and services, each made of id and count
 * pairs, next to a status and a dataString field, and is mapped to an ORM table.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBTendersCount")
public class TendersCountResponse extends WaveORMRecord {

    public Status status;
    public Data data;
    public String dataString;

    @Override
    public String toString() {
        return "TendersCountResponse{" +
                "status=" + status +
                ", data=" + data +
                ", dataString='" + dataString + '\'' +
                '}';
    }

    public static class Data implements Serializable {

        /**
         * Four separate lists declared in one statement; each stays null when nothing fills it,
         * and toString then prints it as "null".
         */
        public List<TendersCount> All, buy, sell, services;

        public static class TendersCount implements Serializable{

            public int id;
            public int count;

            @Override
            public String toString() {
                return "TendersCount{" +
                        "id=" + id +
                        ", count=" + count +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "Data{" +
                    "All=" + All +
                    ", buy=" + buy +
                    ", sell=" + sell +
                    ", services=" + services +
                    '}';
        }
    }



}
