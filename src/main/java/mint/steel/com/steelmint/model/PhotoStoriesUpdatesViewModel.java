/*
 * Wraps a list of per-item view counts, each pairing an ID with a count, in a Serializable object
 * whose toString nests each entry's own toString.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

public class PhotoStoriesUpdatesViewModel implements Serializable {

    public List<Views> views;

    public PhotoStoriesUpdatesViewModel( List<Views> views) {
        this.views = views;
    }

    /**
     * The no-argument form leaves views null.
     */
    public PhotoStoriesUpdatesViewModel() {
    }

    @Override
    public String toString() {
        return "PhotoStoriesUpdatesViewModel{" +
                "views=" + views +
                '}';
    }

    public static class Views implements Serializable {
        /**
         * Package-private with no getters, so outside this package these are reachable only
         * through reflection.
         */
        int ID;
        int count;

        public Views(int ID, int count) {
            this.ID = ID;
            this.count = count;
        }

        @Override
        public String toString() {
            return "views{" +
                    "ID=" + ID +
                    ", count=" + count +
                    '}';
        }
    }
}
