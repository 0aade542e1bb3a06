/*
 * Carries a page number and an optional month and year filter for a magazine page request;
 * toString embeds the filter's own rendering.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class MagazineRequest {
    public int pageNumber;
    public MagazineFilter filter;

    public MagazineRequest(int pageNumber, MagazineFilter filter) {
        this.pageNumber = pageNumber;
        this.filter = filter;
    }

    @Override
    public String toString() {
        // No class name is printed; with pageNumber 2 and a null filter the result is
        // {pageNumber=2, null}.
        return "{" +
                "pageNumber=" + pageNumber +
                ", " + filter +
                '}';
    }

    public static class MagazineFilter implements Serializable {
        public String month;
        public String year;

        @Override
        public String toString() {
            return "filter{" +
                    "month='" + month + '\'' +
                    ", year='" + year + '\'' +
                    '}';
        }
    }
}
