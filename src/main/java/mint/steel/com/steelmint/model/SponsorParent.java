/*
 * Groups a list of sponsors under one section heading; getChildItems returns the exact list
 * reference the constructor received, so any change to that list shows through.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

public class SponsorParent implements Serializable {

      public  List<Sponsor> sponsorList;
      public String sectionText;

      public SponsorParent(List<Sponsor> sponsorList, String sectionText) {
            this.sponsorList = sponsorList;
            this.sectionText = sectionText;
      }

      public List<Sponsor> getChildItems() {
            return sponsorList;
      }

      public String getSectionText() {
            return sectionText;
      }
}
