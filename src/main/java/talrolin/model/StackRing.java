package talrolin.model;

import talrolin.NoMoreDataException;

import java.util.Vector;

/**
 * Stack of fixed capacity on a ring buffer. A push onto a full ring overwrites the oldest element
 * instead of failing. Invariant: 0 <= numberOfElements <= capacity, and top == (bottom +
 * numberOfElements) % capacity.
 */
public class StackRing {

    /** Maximale Anzahl der auf dem StackRing zielbaren Objekte (default). */
    public static int DEFAULT_CAPACITY = 15;

    /** Hier stehen die StackRing-Elemente. */
    private Object[] data;

    /** top ist der Index direkt hinter dem daten-belegten Bereich nach oben. */
    private int top;

    /** bottom ist der Index des untersten belegten Elements. */
    private int bottom;

    /** maximale Anzahl der auf dem Ring zielbaren Objekte. */
    private int capacity;

    // Attribute für den internen Gebrauch

    /**
     * anzahl der Elemente auf dem StackRing.
     * Sie anzahl steht auch mit size() zur Verfügung.
     */
    private int numberOfElements;

    /**
     * Baut einen  StackRing auf der Standarkapazität auf.
     * @see #DEFAULT_CAPACITY
     */
    public StackRing() {
        this(DEFAULT_CAPACITY);
    }

    /**
     * Baut einen  StackRing auf.
     * @param capacity die maximale Anzahl der Elemente
     * @exception IllegalArgumentException falls capacity kleiner 1 ist
     */
    public StackRing(int capacity) {
        // Rejecting capacities below 1 keeps every "% capacity" free of division by zero.
        if (capacity < 1) {
            throw new IllegalArgumentException("Illegal size for StackRing: " + capacity);
        }
        this.capacity = capacity;
        numberOfElements = 0;
        bottom = 0;
        top = 0;
        data = new Object[capacity];
        for (int i = 0; i < data.length ; i++) {
            data[i] = null;
        }
    }

    /**
     * Legt ein weitgehend beliebiges <src>Object</src> oben auf den StackRing.
     * Ist schon die höchstmögliche Anzahl der Objekte vorhanden, überschreibt
     * das neue Object das unterste.
     * <b>Seiteneffekte:</b> top wird inkrementiert,
     * ist der StackRing voll, wird auch bottom inkrementiert.
     * @param item ein beliebiges Object
     */
    public synchronized void push(Object item) {
        synchronized (data) {
            data[top] = item;
            top = (top + 1) % capacity;
            // size() is still the old count here, so this tests whether the ring was already full.
            // Example, capacity 3: push a,b,c gives top=0, bottom=0, size 3; push d stores d in
            // slot 0, top=1, bottom=1, and pops then return d, c, b.
            if (size() == capacity) {
                // für "Überlauf Nach unten"
                bottom = (bottom + 1) % capacity;
            } else {
                numberOfElements++;
            }
        }
    }

    /**
     * Entnimmt ein Object aus dem StackRing.
     * <b>Seiteneffekte:</b> top wird dekrementiert
     * @exception NoMoreDataException falls der StackRing leer ist, wird diese
     * Ausnahme ausgelöst
     * @return das zuletzt abgelegte Object
     */
    public synchronized Object pop() throws NoMoreDataException {
        synchronized (data) {
            if (empty()) {
                throw new NoMoreDataException("Cannot pop another Object because stack is empty.");
            }
            numberOfElements--;
            // Adding capacity first keeps the operand non-negative, because Java's % would return
            // -1 for top=0. With capacity 15, top 0 becomes 14.
            top = (top + capacity - 1) % capacity;   // ohne bottom-up Überlauf
            // The slot is not cleared, so the reference stays until it is overwritten; peek relies
            // on this.
            return data[top];
        }
    }

    /**
     * Entnimmt ein Object aus dem StackRing OHNE ES ZU ENTFERNEN!
     * Methode kapselt {@link #pop}
     * @exception NoMoreDataException falls der Stack leer ist, wird diese
     * Ausnahme ausgelöst
     * @return das zuletzt abgelegte Object
     */
    public synchronized Object peek() throws NoMoreDataException {
        Object item = null;
        try {
            // peek pops and then undoes the pop. This works because pop leaves both the slot
            // contents and bottom unchanged.
            item = pop();
        } catch (NoMoreDataException nmde) {
            // Re-thrown only to give the message of peek.
            throw new NoMoreDataException("Cannot peek at Object at top because stack is empty.");
        }
        top = (top + 1) % capacity;  // wieder nach oben,
        numberOfElements++;
        return item;
    }

    /**
     * Liefert die Antwort auf die Frage, ob der StackRing leer ist.
     * @return true: es liegt kein Object auf dem StackRing,
     *         false: es gibt mindestens ein Object
     */
    public boolean empty() {
        if (this.numberOfElements == 0) {
            return true;
        }
        return false;
    }

    /**
     * Liefert die Anzahl der auf dem Stack geparkten Objekte
     * (also <I>nicht</I> die Kapazität).
     * @return Anzahl der geparkten Objekte
     */
    public int size() {
        return numberOfElements;
    }

    /**
     * Bestimmt die Kapazität des StackRings; die obersten Objekte bleiben erhalten.
     * <b>Seiteneffekte:</b> data und capacity werden ggf. verändert.
     * @param newSize die neue StackRing-Elementzahl
     * @exception IllegalArgumentException falls die neue Größe kleiner 1 ist,
     * wird diese Ausnahme ausgelöst
     */
    public synchronized void setSize(int newSize) {
        if (newSize < 1) {
            throw new IllegalArgumentException("Illegal size for StackRing: " + newSize);
        }
        // Für's Umkopieren des Stacks neuen Platz und Zwischenspeicher bereitstellen
        Object[] newData = new Object[newSize];
        for (int i = 0; i < newData.length ; i++) {
            newData[i] = null;
        }
        Vector saved = new Vector(data.length);
        synchronized (data) {
            // Empties the ring top first, so saved holds the newest element at index 0.
            while (!empty()) {
                try {
                    saved.addElement(pop());
                } catch (NoMoreDataException nmde) {
                }
            }
            // Das Umkopieren besorgt "Stack-Up" per 'push'
            data = newData;
            capacity = newSize;
            top = 0;
            bottom = 0;
            // ("von unten nach oben" und von bis beachten)
            for (int i = Math.min(saved.size(), capacity()) - 1; i >= 0; i--) {
                push(saved.elementAt(i));
            }
        }
    }

    /**
     *  Durchsucht den StackRing "von unten nach oben" nach dem benannten Object
     *  <b>Seiteneffekte:</b> keine
     *
     * @param item das gesuchte Object
     * @return der Ringpuffer-Index des gesuchten Objects, also nicht
     * notwendigerweise die Position vom Top angefangen gezählt, oder -1,
     * falls nicht vorhanden
     */
    public synchronized int search(Object item) {
        if (empty()) {
            return -1;
        }
        // tempTop may exceed capacity; the modulo below wraps the index around the ring.
        int tempTop = bottom + size();
        for (int i = bottom; i < tempTop; i++) {
            // Compares with the stored element's equals and returns the ring index of the match
            // nearest to bottom.
            if (data[i % capacity].equals(item)) {
                return i % capacity;
            }
        }
        return -1;
    }

    /**
     *  Stellt fest, ob das benannten Object auf dem StackRing stapelt
     *  <b>Seiteneffekte:</b> keine
     *
     * @param item das gesuchte Object
     * @return true: das Object liegt auf dem StackRing,
     *         false: nicht vorhanden
     */
    public boolean contains(Object item) {
        if (search(item) != -1) {
            return true;
        }
        return false;
    }

    /**
     * Liefert die maximale Anzahl der auf dem StackRing geparkten Objekte.
     *
     * @return <src>int</src>-Anzahl der geparkten Objekte
     */
    public int capacity() {
        return capacity;
    }

    /**
     * Macht die Referenzen auf die Objects im Stack null.
     * <b>Seiteneffekte:</b> frischt top und bottom auf und setzt numberOfElements auf 0
     */
    public void removeAllElements() {
        synchronized (data) {
            numberOfElements = 0;
            bottom = 0;
            top = 0;
            for (int i = 0; i < data.length ; i++) {
                data[i] = null;
            }
        }
    }
}
