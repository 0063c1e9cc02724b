/*
 * Checks that JsonProcessor maps a model to JSON and back through the mappers each BaseViewModel
 * registers in initialize. Item maps one key, and Receipt maps plain, boolean, array,
 * nested-object and number fields, plus one key bound to a field Receipt does not declare. One
 * test goes serialize, then JSON text, then deserialize. The others check that the undeclared
 * field does not stop the mappers after it, and how absent or whole numbers fill boxed Double and
 * Long fields.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.Base.MessageProcessEngine;

import static my.com.elnefen.SSMobileThirdPartyIntegration.Base.MessageProcessEngine.MapperVO.MapperDataType.MapperDataTypeArray;
import static my.com.elnefen.SSMobileThirdPartyIntegration.Base.MessageProcessEngine.MapperVO.MapperDataType.MapperDataTypeBoolean;
import static my.com.elnefen.SSMobileThirdPartyIntegration.Base.MessageProcessEngine.MapperVO.MapperDataType.MapperDataTypeObject;
import static my.com.elnefen.SSMobileThirdPartyIntegration.Base.MessageProcessEngine.MapperVO.MapperStoringOption.MapperStoringOptionForAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonProcessorTest {

    public static class Item extends BaseViewModel {
        String code;

        @Override
        protected void initialize() {
            // Null class and null data type: the value under "kod" is copied as it stands into
            // code.
            addMapper(new MapperVO("kod", "code", null, null, MapperStoringOptionForAll));
        }
    }

    public static class Receipt extends BaseViewModel {
        String account;
        boolean paid;
        List<Object> notes = new ArrayList<>();
        Item first;
        List<Object> items = new ArrayList<>();
        Double amount;
        Long count;

        @Override
        protected void initialize() {
            addMapper(new MapperVO("noAkaun", "account", null, null, MapperStoringOptionForAll));
            // Receipt has no field named missingField, and
            // aMissingFieldDoesNotDropTheMappersAfterIt depends on that.
            addMapper(new MapperVO("nota", "missingField", null, null, MapperStoringOptionForAll));
            addMapper(new MapperVO("dibayar", "paid", null, MapperDataTypeBoolean, MapperStoringOptionForAll));
            // No element class is given, so the elements come back as plain values and compare
            // equal to the list of strings "a" and "b".
            addMapper(new MapperVO("catatan", "notes", null, MapperDataTypeArray, MapperStoringOptionForAll));
            addMapper(new MapperVO("pertama", "first", Item.class, MapperDataTypeObject, MapperStoringOptionForAll));
            // With Item.class as element class, each element comes back as an Item, which is why
            // the test can cast items.get(1).
            addMapper(new MapperVO("senarai", "items", Item.class, MapperDataTypeArray, MapperStoringOptionForAll));
            // amount and count name no data type; the last two tests show what is stored when the
            // number is missing or whole.
            addMapper(new MapperVO("amaun", "amount", null, null, MapperStoringOptionForAll));
            addMapper(new MapperVO("bilangan", "count", null, null, MapperStoringOptionForAll));
        }
    }

    private static Item item(String code) {
        Item item = new Item();
        item.code = code;
        return item;
    }

    @Test
    public void aModelGoesToJsonAndBack() throws Exception {
        Receipt receipt = new Receipt();
        receipt.account = "N123";
        receipt.paid = true;
        receipt.notes.addAll(Arrays.asList("a", "b"));
        receipt.first = item("K1");
        receipt.items.addAll(Arrays.asList(item("K2"), item("K3")));
        receipt.amount = 50.5;

        Receipt back = new Receipt();
        // The serialized object is turned into text and parsed again, so deserialize reads from a
        // fresh JSONObject.
        JsonProcessor.deserialize(back, new JSONObject(JsonProcessor.serialize(receipt).toString()));

        assertEquals("N123", back.account);
        assertTrue(back.paid);
        assertEquals(Arrays.asList("a", "b"), back.notes);
        assertEquals("K1", back.first.code);
        assertEquals("K3", ((Item) back.items.get(1)).code);
        // A delta of 0 demands exact equality; 50.5 is exactly representable as a double, so the
        // check passes.
        assertEquals(50.5, back.amount, 0);
    }

    @Test
    public void aMissingFieldDoesNotDropTheMappersAfterIt() throws Exception {
        Receipt receipt = new Receipt();
        receipt.paid = true;

        JSONObject json = JsonProcessor.serialize(receipt);

        // isNull is true both when the key is absent and when it holds JSONObject.NULL, so either
        // outcome passes.
        assertTrue(json.isNull("nota"));
        // dibayar is registered after nota, so its presence shows serialization went on past the
        // undeclared field.
        assertTrue(json.getBoolean("dibayar"));
    }

    @Test
    public void missingNumbersBecomeZeroOfTheFieldsType() throws Exception {
        Receipt back = new Receipt();
        JsonProcessor.deserialize(back, new JSONObject("{\"noAkaun\":\"N123\"}"));

        assertEquals(Double.valueOf(0), back.amount);
        assertEquals(Long.valueOf(0), back.count);
    }

    @Test
    public void wholeNumbersFillBoxedDoubleAndLongFields() throws Exception {
        Receipt back = new Receipt();
        // org.json parses 50 and 3 as whole numbers, yet the fields must come out as Double 50.0
        // and Long 3.
        JsonProcessor.deserialize(back, new JSONObject("{\"amaun\":50,\"bilangan\":3}"));

        assertEquals(Double.valueOf(50), back.amount);
        assertEquals(Long.valueOf(3), back.count);
    }
}
