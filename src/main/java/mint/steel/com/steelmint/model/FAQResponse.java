/*
 * Holds the help screen's FAQ and licensing question-answer lists plus a status, with a raw string
 * copy, as a WaveORMRecord under the DBHelpList table name.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBHelpList")
public class FAQResponse extends WaveORMRecord implements Serializable {

    public String getFaqData() {
        return faqData;
    }

    public void setFaqData(String faqData) {
        this.faqData = faqData;
    }

    /**
     * A separate text field beside data; its getter and setter touch only this string.
     */
    public String faqData;

    /**
     * Prints data, status and faqData; nested objects appear through their own toString, so an FAQ
     * list shows as Data{FAQs=[QA{...}], licensing=...}.
     */
    @Override
    public String toString() {
        return "FAQResponse{" +
                "data=" + data +
                ", status=" + status +
                ", faqData='" + faqData + '\'' +
                '}';
    }

    public Data data;
    public Status status;

    /**
     * As a non-static inner class, each Data keeps a hidden reference to its FAQResponse, and Java
     * serialization writes that outer object too.
     */
    public class Data implements Serializable {

        public List<QA> FAQs;
        public List<QA> licensing;

        @Override
        public String toString() {
            return "Data{" +
                    "FAQs=" + FAQs +
                    ", licensing=" + licensing +
                    '}';
        }

        /**
         * Inner to Data, so each QA also carries a reference to its enclosing Data.
         */
        public class QA implements Serializable {
            public String question;
            public String answer;

            @Override
            public String toString() {
                return "QA{" +
                        "question='" + question + '\'' +
                        ", answer='" + answer + '\'' +
                        '}';
            }
        }
    }
}
