/*
 * Holds a String key and an int value as a mutable pair with public fields.
 */
package talrolin.model;

public class StringInt {

    public String key;
    public int value;

    /**
     * The no-argument form starts with a non-null empty key and a value of zero.
     */
    public StringInt() {
        key = new String("");
        value = 0;
    }
    public StringInt(String key, int value) {
        this.key = key;
        this.value = value;
    }
} // Ende der Klasse StringInt
