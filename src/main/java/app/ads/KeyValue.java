/*
 * Holds one name and value pair of strings; only the name has a getter.
 */
package app.ads;

public class KeyValue {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
