/*
 * Checks that Section.sortAll orders a list of sections, and the items inside each section, by
 * name ignoring case, with null names placed last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SectionTest {

    @Test
    public void sortAllOrdersRowsAndGroupsByNameIgnoringCaseWithNullNamesLast() {
        Section sim = new Section("sim Card 0");
        sim.addString("number", "1");
        sim.addString(null, "x");
        sim.addString("Carrier Name", "Acme");
        sim.addString("ICC Id", "2");
        List<Section> groups = new ArrayList<>(Arrays.asList(new Section("Subscription Manager"), sim,
                new Section(null), new Section("Active")));

        Section.sortAll(groups);

        // Ignoring case matters here: in plain String order "sim Card 0" would sort after
        // "Subscription Manager", because lowercase 's' comes after 'S'.
        assertEquals(Arrays.asList("Active", "sim Card 0", "Subscription Manager", null), names(groups));
        // The items were added as number, null, Carrier Name, ICC Id, so this shows that sortAll
        // also sorts inside each section.
        assertEquals(Arrays.asList("Carrier Name", "ICC Id", "number", null), names(sim.items));
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items)
            names.add(item instanceof Section ? ((Section) item).name : ((NameValuePair) item).name);
        return names;
    }
}
