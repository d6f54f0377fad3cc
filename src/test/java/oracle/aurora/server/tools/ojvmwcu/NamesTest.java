/*
 * Checks how OjvmWCUWrappers shortens and numbers PL/SQL subprogram and type names, using state
 * kept per instance across calls.
 */
package oracle.aurora.server.tools.ojvmwcu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The rules that keep generated PL/SQL names legal and distinct.
 */
public class NamesTest {

    /**
     * JUnit makes a new instance per test, so names registered in one test cannot clash with names
     * in another.
     */
    OjvmWCUWrappers wrappers = new OjvmWCUWrappers(new OjvmWCUInputParameters());

    @Test
    void subprogramNamesAreCutTo25CharactersAndNumberedOnAClashIgnoringCase() {
        // The 32-character name is cut to its first 25 characters.
        assertEquals("getCustomerAccountBalance", wrappers.getNewPlsqlMethodName("getCustomerAccountBalanceHistory"));
        // Cut to 25 characters, this name equals the previous one, so it is numbered _1.
        assertEquals("getCustomerAccountBalance_1", wrappers.getNewPlsqlMethodName("getCustomerAccountBalanceTotal"));
        assertEquals("add", wrappers.getNewPlsqlMethodName("add"));
        // ADD clashes with add when case is ignored and becomes ADD_1; the next variant, Add,
        // becomes Add_2.
        assertEquals("ADD_1", wrappers.getNewPlsqlMethodName("ADD"));
        assertEquals("Add_2", wrappers.getNewPlsqlMethodName("Add"));
    }

    @Test
    void typeNamesMoveALeadingUnderscoreKeepCapitalsOfLongNamesAndAreNumberedOnAClash() {
        assertEquals("OBJ_Item_", wrappers.getNewPlsqlTypeName("_Item"));
        // A long name becomes its capitals: Purchase, Order, Line, Item, Details give POLID.
        assertEquals("OBJ_POLID", wrappers.getNewPlsqlTypeName("PurchaseOrderLineItemDetails"));

        OjvmWCUWrappers.PlsqlType item = wrappers.new PlsqlType();
        item.newPlsqlTypeName = "OBJ_Item";
        wrappers.typeArrayList.add(item);
        // The registered OBJ_Item clashes with OBJ_ITEM when case is ignored, so the new name is
        // numbered _1.
        assertEquals("OBJ_ITEM_1", wrappers.getNewPlsqlTypeName("ITEM"));
    }
}
