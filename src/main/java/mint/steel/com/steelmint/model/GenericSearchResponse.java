/*
 * Holds a parsed search reply: a time count, a timed-out flag and nested hits, each carrying
 * index, type, id, score and an untyped source object.
 */
package mint.steel.com.steelmint.model;

import java.util.List;

public class GenericSearchResponse {
    public int took;
    public boolean timedOut;
    public Hits hits;

    public class Hits {
        public List<Hit> hits;
    }

    public class Hit {
        public String _index;
        public String _type;
        public String _id;
        public double _score;
        public Object _source;
    }
}
