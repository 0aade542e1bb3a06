/*
 * Holds one currency's symbol, name and code in public fields, with a no-argument constructor and
 * a toString that lists all three.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class Currency implements Serializable{

    public String symbol;
    public String name;
    public String code;

    public Currency() {
    }

    @Override
    public String toString() {
        return "Currency{" +
                "symbol='" + symbol + '\'' +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
