/*
 * Tests the reflective adapter and JsonAdapterAnnotationTypeAdapterFactory through a Gson whose
 * one registered factory tries the annotation factory first and the reflective factory second.
 * Item, Twice, Annotated and Wrong are the models under test, while Upper, UpperFactory, Shout and
 * Trim are the four kinds of class that the annotation may name. write and read run an adapter
 * against strings. Every test gets its adapter from adapter(), so the adapters for nested field
 * types are looked up through the same chain.
 */
package com.a.a.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.Collections;

/** The reflective adapter and the annotation-named adapters. */
public class JsonAdaptersTest {

    /**
     * name also accepts the key title when read, and count starts at 7 so that a JSON null leaves
     * it unchanged. In the first test self is set to the item itself, and the expected JSON has no
     * self key.
     */
    static class Item {
        @SerializedName(value = "name", alternate = {"title"})
        String name;
        int count = 7;
        Object self;
    }

    /**
     * Two fields share the JSON name id, which the reflective factory rejects as soon as the
     * adapter is created.
     */
    static class Twice {
        @SerializedName("id")
        String first;
        @SerializedName("id")
        String second;
    }

    /** Writes a code in upper case and reads it back in lower case. */
    public static class Upper extends TypeAdapter<String> {
        /**
         * A null value is written as the string NONE rather than as JSON null. This is reached
         * only when the adapter is not wrapped as null-safe, as for the raw field.
         */
        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            writer.value(value == null ? "NONE" : value.toUpperCase());
        }

        /**
         * nextString expects a string, so a JSON null would not pass here; the null-safe wrapper
         * handles null before this method is called.
         */
        @Override
        public String read(JsonReader reader) throws IOException {
            return reader.nextString().toLowerCase();
        }
    }

    /**
     * Returns an Upper for whatever type is asked for, through an unchecked cast; here it is only
     * named on String fields.
     */
    public static class UpperFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return (TypeAdapter<T>) new Upper();
        }
    }

    /**
     * Serializer only: the tree adapter gets no deserializer for it, and the test shows that
     * reading then gives back the plain string, "x" as "x".
     */
    public static class Shout implements JsonSerializer<String> {
        @Override
        public JsonElement serialize(String src, Type type, JsonSerializationContext context) {
            return new JsonPrimitive(src + "!");
        }
    }

    /**
     * Deserializer only: writing leaves the value as it is, while reading trims it, so "  y "
     * becomes "y".
     */
    public static class Trim implements JsonDeserializer<String> {
        @Override
        public String deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return json.getAsString().trim();
        }
    }

    /**
     * One field for each kind of annotation value. raw turns off the null-safe wrapping, so its
     * null reaches Upper.write.
     */
    static class Annotated {
        @JsonAdapter(Upper.class)
        String adapter;
        @JsonAdapter(UpperFactory.class)
        String factory;
        @JsonAdapter(Shout.class)
        String serialized;
        @JsonAdapter(Trim.class)
        String deserialized;
        @JsonAdapter(value = Upper.class, nullSafe = false)
        String raw;
    }

    /**
     * String is none of the four accepted kinds, so creating an adapter for this class throws
     * IllegalArgumentException.
     */
    static class Wrong {
        @JsonAdapter(String.class)
        String value;
    }

    private static <T> String write(TypeAdapter<T> adapter, T value) throws IOException {
        StringWriter out = new StringWriter();
        adapter.write(new JsonWriter(out), value);
        return out.toString();
    }

    private static <T> T read(TypeAdapter<T> adapter, String json) throws IOException {
        return adapter.read(new JsonReader(new StringReader(json)));
    }

    /**
     * No instance creators or reflection filters are registered, so the annotation classes are
     * built by the library's default means, here through their no-argument constructors.
     */
    private static ConstructorConstructor constructorConstructor() {
        return new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList());
    }

    /**
     * The adapter from a Gson that asks the annotation factory first and the reflective factory
     * last for every type but primitives, arrays, enums and java.* types, which gson keeps.
     */
    private static <T> TypeAdapter<T> adapter(Class<T> type) {
        ConstructorConstructor constructorConstructor = constructorConstructor();
        JsonAdapterAnnotationTypeAdapterFactory annotations =
                new JsonAdapterAnnotationTypeAdapterFactory(constructorConstructor);
        ReflectiveTypeAdapterFactory reflective = new ReflectiveTypeAdapterFactory(
                constructorConstructor, FieldNamingPolicy.IDENTITY, Excluder.DEFAULT, annotations);
        TypeAdapterFactory factories = new TypeAdapterFactory() {
            @Override
            public <U> TypeAdapter<U> create(Gson gson, TypeToken<U> typeToken) {
                Class<? super U> raw = typeToken.getRawType();
                // Returning null hands these types to gson's built-in adapters, for example int
                // for Item.count and String for plain fields.
                if (raw.isPrimitive() || raw.isArray() || Enum.class.isAssignableFrom(raw)
                        || raw.getName().startsWith("java.")) {
                    return null;
                }
                TypeAdapter<U> adapter = annotations.create(gson, typeToken);
                // An annotation on the class comes first; otherwise the reflective factory handles
                // the type. It was given the annotation factory and reads field annotations
                // itself.
                return adapter != null ? adapter : reflective.create(gson, typeToken);
            }
        };
        return new GsonBuilder().registerTypeAdapterFactory(factories).create().getAdapter(type);
    }

    @Test
    public void reflectiveAdapterWritesAndReadsFieldsByTheirNames() throws IOException {
        TypeAdapter<Item> adapter = adapter(Item.class);
        assertTrue(adapter instanceof ReflectiveTypeAdapterFactory.Adapter);
        Item item = new Item();
        item.name = "Lamp";
        item.count = 2;
        item.self = item;
        // count is written as 2 and name under its main name, not its alternate.
        assertEquals("{\"name\":\"Lamp\",\"count\":2}", write(adapter, item));

        // title is read as name, a null count keeps the initial 7, and the unknown key is skipped
        // together with its nested object and array.
        Item read = read(adapter, "{\"title\":\"Desk\",\"count\":null,\"unknown\":{\"a\":[1,2]}}");
        assertEquals("Desk", read.name);
        assertEquals(7, read.count);
        assertEquals("Lamp", read(adapter, "{\"name\":\"Lamp\"}").name);
        // A JSON null reads as a null reference, not as an empty Item.
        assertEquals(null, read(adapter, "null"));
    }

    @Test
    public void reflectiveAdapterRejectsADuplicateNameAndMalformedInput() {
        IllegalArgumentException duplicate = assertThrows(IllegalArgumentException.class, () -> adapter(Twice.class));
        assertTrue(duplicate.getMessage().endsWith("declares multiple JSON fields named id"));
        // An array where an object is expected gives JsonSyntaxException.
        assertThrows(JsonSyntaxException.class, () -> read(adapter(Item.class), "[1]"));
    }

    @Test
    public void annotationNamesAdapterFactoryOrTreeConverters() throws IOException {
        TypeAdapter<Annotated> adapter = adapter(Annotated.class);
        Annotated value = new Annotated();
        value.adapter = "ab";
        value.factory = "cd";
        value.serialized = "hi";
        value.deserialized = "keep";
        // adapter and factory are upper-cased by Upper, serialized gets "!" from Shout,
        // deserialized is written unchanged, and raw, left null, is written as NONE because
        // nullSafe is false.
        assertEquals("{\"adapter\":\"AB\",\"factory\":\"CD\",\"serialized\":\"hi!\",\"deserialized\":\"keep\",\"raw\":\"NONE\"}",
                write(adapter, value));

        // When read back, factory's null is handled by the null-safe wrapper, serialized keeps its
        // plain value, deserialized is trimmed, and raw's "Z" becomes "z".
        Annotated read = read(adapter,
                "{\"adapter\":\"AB\",\"factory\":null,\"serialized\":\"x\",\"deserialized\":\"  y \",\"raw\":\"Z\"}");
        assertEquals("ab", read.adapter);
        assertEquals(null, read.factory);
        assertEquals("x", read.serialized);
        assertEquals("y", read.deserialized);
        assertEquals("z", read.raw);

        JsonAdapterAnnotationTypeAdapterFactory factory = new JsonAdapterAnnotationTypeAdapterFactory(constructorConstructor());
        // A class without the annotation yields null, so that the next factory in the chain is
        // asked.
        assertSame(null, factory.create(new Gson(), TypeToken.get(Item.class)));
        assertThrows(IllegalArgumentException.class, () -> adapter(Wrong.class));
    }
}
