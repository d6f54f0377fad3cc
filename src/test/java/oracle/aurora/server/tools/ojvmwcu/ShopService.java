/*
 * A JAX-WS service the tests generate wrappers for. Its operations cover primitives, byte arrays,
 * strings, BigDecimal, boxed Short and Byte, an enum, nested classes and lists of strings, numbers
 * and objects.
 */
package oracle.aurora.server.tools.ojvmwcu;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

/**
 * The SOAP service that the tests generate wrappers for: its operations take and return each
 * kind of type the tool converts.
 */
@WebService
public class ShopService {

    /**
     * Enums are collected as a separate kind of type.
     */
    public enum Color {
        RED, GREEN
    }

    public static class Part {
        public String code;
    }

    /**
     * Has one field of each kind, so describe and makeItem test every field mapping at once.
     */
    public static class Item {
        public String name;
        public int count;
        public List<String> tags = new ArrayList<String>();
        public Color color;
        public boolean active;
        public Part part;
        public byte[] data;
        public long size;
    }

    /**
     * The boxed Short and Byte are numbers that may be null, unlike the primitive fields of Item.
     */
    public static class Price {
        public BigDecimal amount;
        public Short units;
        public Byte grade;
    }

    public int add(int a, int b) {
        return a + b;
    }

    public byte[] reverse(byte[] data) {
        // Returns a new array in reverse order; an empty array gives an empty array.
        byte[] reversed = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            reversed[i] = data[data.length - 1 - i];
        }
        return reversed;
    }

    public String describe(Item item) {
        // A null part prints as "null"; data is decoded with the platform charset.
        return item.name + " " + item.count + " " + item.tags + " " + item.color + " " + item.active + " "
                + (item.part == null ? null : item.part.code) + " " + new String(item.data) + " " + item.size;
    }

    public Item makeItem(String name) {
        Item item = new Item();
        item.name = name;
        item.count = 2;
        item.tags.add("new");
        item.color = Color.GREEN;
        item.active = true;
        item.part = new Part();
        item.part.code = "P-" + name;
        item.data = name.getBytes();
        // 5000000000 is above Integer.MAX_VALUE (2147483647), so the value only fits because size
        // is a long.
        item.size = 5000000000L;
        return item;
    }

    public List<Item> firstItems(List<Item> items, int count) {
        // Returns the first count items of the list passed in; a count above the list size throws
        // IndexOutOfBoundsException.
        return items.subList(0, count);
    }

    public List<String> upper(List<String> words) {
        List<String> upper = new ArrayList<String>();
        for (String word : words) {
            upper.add(word.toUpperCase());
        }
        return upper;
    }

    public List<Integer> doubled(List<Integer> numbers) {
        List<Integer> doubled = new ArrayList<Integer>();
        for (Integer number : numbers) {
            doubled.add(number * 2);
        }
        return doubled;
    }

    public BigDecimal total(Price price, List<BigDecimal> amounts, List<Short> counts) {
        // units and grade are unboxed and added as ints: amount 1.50, units 2 and grade 3 give
        // 6.50 before the lists are added.
        BigDecimal total = price.amount.add(new BigDecimal(price.units + price.grade));
        for (BigDecimal amount : amounts) {
            total = total.add(amount);
        }
        for (Short count : counts) {
            total = total.add(new BigDecimal(count));
        }
        return total;
    }

    public Color other(Color color) {
        // RED gives GREEN, and any other value, including null, gives RED.
        return color == Color.RED ? Color.GREEN : Color.RED;
    }
}
