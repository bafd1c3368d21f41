package com.a.a.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.a.a.a.b_2;
import com.a.a.a.c_2;
import com.a.a.c.a_2;
import com.a.a.f;
import com.a.a.k;
import com.a.a.s;
import com.a.a.t;
import com.a.a.v;
import com.a.a.w;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;

/** Job 12: the reflective adapter and the annotation-named adapters. */
public class JsonAdaptersTest {

    static class Item {
        @c_2(a = "name", b = {"title"})
        String name;
        int count = 7;
        Object self;
    }

    static class Twice {
        @c_2(a = "id")
        String first;
        @c_2(a = "id")
        String second;
    }

    /** Writes a code in upper case and reads it back in lower case. */
    public static class Upper extends v<String> {
        @Override
        public void a(com.a.a.d.c_2 writer, String value) throws IOException {
            writer.value(value == null ? "NONE" : value.toUpperCase());
        }

        @Override
        public String b(com.a.a.d.a_2 reader) throws IOException {
            return reader.nextString().toLowerCase();
        }
    }

    public static class UpperFactory implements w {
        @Override
        @SuppressWarnings("unchecked")
        public <T> v<T> a(f gson, a_2<T> type) {
            return (v<T>) new Upper();
        }
    }

    public static class Shout implements s<String> {
        @Override
        public JsonElement a(String src, Type type) {
            return new JsonPrimitive(src + "!");
        }
    }

    public static class Trim implements k<String> {
        @Override
        public String a(JsonElement json, Type type) {
            return json.getAsString().trim();
        }
    }

    static class Annotated {
        @b_2(a = Upper.class)
        String adapter;
        @b_2(a = UpperFactory.class)
        String factory;
        @b_2(a = Shout.class)
        String serialized;
        @b_2(a = Trim.class)
        String deserialized;
        @b_2(a = Upper.class, b = false)
        String raw;
    }

    static class Wrong {
        @b_2(a = String.class)
        String value;
    }

    private static <T> String write(v<T> adapter, T value) throws IOException {
        StringWriter out = new StringWriter();
        adapter.a(new com.a.a.d.c_2(out), value);
        return out.toString();
    }

    private static <T> T read(v<T> adapter, String json) throws IOException {
        return adapter.b(new com.a.a.d.a_2(new StringReader(json)));
    }

    private static <T> v<T> adapter(Class<T> type) {
        return new f().a(a_2.b(type));
    }

    @Test
    public void reflectiveAdapterWritesAndReadsFieldsByTheirNames() throws IOException {
        v<Item> adapter = adapter(Item.class);
        assertTrue(adapter instanceof ReflectiveTypeAdapterFactory.Adapter);
        Item item = new Item();
        item.name = "Lamp";
        item.count = 2;
        item.self = item;
        assertEquals("{\"name\":\"Lamp\",\"count\":2}", write(adapter, item));

        Item read = read(adapter, "{\"title\":\"Desk\",\"count\":null,\"unknown\":{\"a\":[1,2]}}");
        assertEquals("Desk", read.name);
        assertEquals(7, read.count);
        assertEquals("Lamp", read(adapter, "{\"name\":\"Lamp\"}").name);
        assertEquals(null, read(adapter, "null"));
    }

    @Test
    public void reflectiveAdapterRejectsADuplicateNameAndMalformedInput() {
        IllegalArgumentException duplicate = assertThrows(IllegalArgumentException.class, () -> adapter(Twice.class));
        assertTrue(duplicate.getMessage().endsWith("declares multiple JSON fields named id"));
        assertThrows(t.class, () -> read(adapter(Item.class), "[1]"));
    }

    @Test
    public void annotationNamesAdapterFactoryOrTreeConverters() throws IOException {
        v<Annotated> adapter = adapter(Annotated.class);
        Annotated value = new Annotated();
        value.adapter = "ab";
        value.factory = "cd";
        value.serialized = "hi";
        value.deserialized = "keep";
        assertEquals("{\"adapter\":\"AB\",\"factory\":\"CD\",\"serialized\":\"hi!\",\"deserialized\":\"keep\",\"raw\":\"NONE\"}",
                write(adapter, value));

        Annotated read = read(adapter,
                "{\"adapter\":\"AB\",\"factory\":null,\"serialized\":\"x\",\"deserialized\":\"  y \",\"raw\":\"Z\"}");
        assertEquals("ab", read.adapter);
        assertEquals(null, read.factory);
        assertEquals("x", read.serialized);
        assertEquals("y", read.deserialized);
        assertEquals("z", read.raw);

        JsonAdapterAnnotationTypeAdapterFactory factory = new JsonAdapterAnnotationTypeAdapterFactory(new com.a.a.b.c_2());
        assertSame(null, factory.a(new f(), a_2.b(Item.class)));
        assertThrows(IllegalArgumentException.class, () -> adapter(Wrong.class));
    }
}
