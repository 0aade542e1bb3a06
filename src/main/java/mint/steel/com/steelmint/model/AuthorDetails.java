/*
 * Serializable author profile with id, image URL, name, email and social accounts; toString prints
 * all five, labelling authorId as authorID.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class AuthorDetails implements Serializable {
    public int authorId;
    public String imageURL;
    public String name;
    public String emailId;
    public SocialAccounts socialAccounts;

    @Override
    public String toString() {
        return "AuthorDetails{" +
                "authorID=" + authorId +
                ", imageURL='" + imageURL + '\'' +
                ", name='" + name + '\'' +
                ", emailId='" + emailId + '\'' +
                ", socialAccounts=" + socialAccounts +
                '}';
    }
}
