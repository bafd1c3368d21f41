/*
 * Builds a JSON adapter for an ordinary object type by reflecting over its declared fields and
 * those of its superclasses. create() gets an ObjectConstructor for the type and a
 * name-to-BoundField map from getBoundFields, and wraps both in Adapter. Each field is checked
 * against the Excluder separately for writing and reading, named from SerializedName or the naming
 * policy, and bound to an adapter: its own JsonAdapter annotation's adapter if it has one,
 * otherwise gson's adapter for the resolved field type. Adapter then writes or reads a JSON object
 * by walking that map.
 */
package com.a.a.b.a;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory
  implements TypeAdapterFactory
{
  /**
   * Passed to the JsonAdapter factory when a field carries its own adapter annotation.
   */
  private final ConstructorConstructor constructorConstructor;
  private final FieldNamingStrategy fieldNamingPolicy;
  private final Excluder excluder;
  private final JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory;
  
  public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy, Excluder excluder, JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory)
  {
    this.constructorConstructor = constructorConstructor;
    this.fieldNamingPolicy = fieldNamingPolicy;
    this.excluder = excluder;
    this.jsonAdapterFactory = jsonAdapterFactory;
  }
  
  /**
   * An adapter from a JsonAdapter annotation on the field takes priority over the one gson looks up
   * for the field's type.
   */
  private BoundField createBoundField(final Gson gson, final Field field, String name, final TypeToken<?> fieldType, boolean serialize, boolean deserialize)
  {
    // Primitives.isPrimitive is true only for primitive types such as int, not wrappers such as
    // Integer, so read() can tell when null cannot be stored.
    final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
    JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
    TypeAdapter annotatedAdapter = null;
    if (annotation != null) {
      // The declared field type is passed in, so a TypeAdapterFactory named in the annotation is
      // asked to create an adapter for that type.
      annotatedAdapter = this.jsonAdapterFactory.getTypeAdapter(this.constructorConstructor, gson, fieldType, annotation);
    }
    // Captured so write() knows whether the adapter came from the annotation.
    final boolean hasAdapter = annotatedAdapter != null;
    // With no usable annotated adapter, the adapter comes from gson for the type resolved against
    // the containing type's generics.
    final TypeAdapter typeAdapter = annotatedAdapter == null ? gson.getAdapter(fieldType) : annotatedAdapter;
    return new BoundField(name, serialize, deserialize)
    {
      @Override
      void read(JsonReader reader, Object target)
        throws IOException, IllegalAccessException
      {
        Object fieldValue = typeAdapter.read(reader);
        // Primitive fields keep their default when the JSON value is null
        if ((fieldValue != null) || (!isPrimitive)) {
          // setAccessible(true) in getBoundFields lets this write private fields.
          field.set(target, fieldValue);
        }
      }
      
      @Override
      void write(JsonWriter writer, Object source)
        throws IOException, IllegalAccessException
      {
        // The annotation's adapter is used as is; the looked-up adapter is first wrapped in
        // TypeAdapterRuntimeTypeWrapper together with the field type.
        Object fieldValue = field.get(source);
        (hasAdapter ? typeAdapter : new TypeAdapterRuntimeTypeWrapper<>(gson, typeAdapter, fieldType.getType())).write(writer, fieldValue);
      }
      
      @Override
      public boolean writeField(Object source)
        throws IOException, IllegalAccessException
      {
        // A field whose value is the object itself is not written, even when it is marked for
        // serialization.
        return (this.serialized) && (field.get(source) != source);
      }
    };
  }
  
  /**
   * Returns the primary JSON name first, then any alternates in declaration order; getBoundFields
   * relies on index 0 being the primary.
   */
  private List<String> getFieldNames(Field field)
  {
    SerializedName annotation = field.getAnnotation(SerializedName.class);
    if (annotation == null) {
      // With no SerializedName, the naming policy derives the single name from the Java field.
      return Collections.singletonList(this.fieldNamingPolicy.translateName(field));
    }
    String serializedName = annotation.value();
    String[] alternates = annotation.alternate();
    if (alternates.length == 0) {
      return Collections.singletonList(serializedName);
    }
    List<String> fieldNames = new ArrayList<>(alternates.length + 1);
    fieldNames.add(serializedName);
    for (String alternate : alternates) {
      fieldNames.add(alternate);
    }
    return fieldNames;
  }
  
  /**
   * Builds the map in insertion order, so subclass fields come before inherited ones and
   * Adapter.write emits them in that order. Interfaces have no instance fields and get an empty
   * map.
   */
  private Map<String, BoundField> getBoundFields(Gson gson, TypeToken<?> type, Class<?> raw)
  {
    Map<String, BoundField> result = new LinkedHashMap<>();
    if (!raw.isInterface())
    {
      Type declaredType = type.getType();
      // Walks up the hierarchy: raw starts as the requested class and becomes the raw type of the
      // resolved superclass computed at the end of each pass, stopping at Object.
      for (; raw != Object.class; raw = type.getRawType())
      {
        for (Field field : raw.getDeclaredFields())
        {
          boolean serialize = includeField(field, true);
          boolean deserialize = includeField(field, false);
          if (serialize || deserialize)
          {
            field.setAccessible(true);
            // Resolving against the current type turns type variables into concrete types, e.g. a
            // field T value in Box<T> seen through Box<String> becomes String.
            Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
            List<String> fieldNames = getFieldNames(field);
            BoundField previous = null;
            for (int index = 0; index < fieldNames.size(); index++)
            {
              String name = fieldNames.get(index);
              // Only the primary name is used for serialization
              if (index != 0) {
                // Once cleared, serialize stays false for every later alternate, so alternates are
                // read but never written.
                serialize = false;
              }
              // Map.put returns the binding this name had before, if any.
              BoundField replaced = result.put(name, createBoundField(gson, field, name, TypeToken.get(fieldType), serialize, deserialize));
              if (previous == null) {
                // Keeps the first clash found among this field's names.
                previous = replaced;
              }
            }
            if (previous != null) {
              // Example: class B extends A, both declaring int x. B's x is bound first; when A's x
              // is put under x, it replaces B's binding and this throws.
              throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
            }
          }
        }
        // Resolves the generic superclass against the current type, so inherited fields see the
        // subclass's type arguments.
        type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
      }
    }
    return result;
  }
  
  static boolean includeField(Field field, boolean serialize, Excluder excluder)
  {
    // A field is kept only if neither its declared class nor the field itself is excluded for the
    // given direction.
    return !excluder.excludeClass(field.getType(), serialize) && !excluder.excludeField(field, serialize);
  }
  
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
  {
    Class<? super T> raw = type.getRawType();
    // False for primitive classes such as int.class, so this factory returns null for them and
    // leaves them to other factories.
    if (!Object.class.isAssignableFrom(raw)) {
      return null;
    }
    return new Adapter(this.constructorConstructor.get(type), getBoundFields(gson, type, raw));
  }
  
  public boolean includeField(Field field, boolean serialize)
  {
    return includeField(field, serialize, this.excluder);
  }
  
  static abstract class BoundField
  {
    /**
     * False for a field the Excluder excludes from reading; Adapter.read skips its JSON value.
     */
    final boolean deserialized;
    final String name;
    /**
     * False for alternate-name entries and for fields excluded from writing; writeField then
     * returns false.
     */
    final boolean serialized;
    
    protected BoundField(String name, boolean serialized, boolean deserialized)
    {
      this.name = name;
      this.serialized = serialized;
      this.deserialized = deserialized;
    }
    
    abstract void read(JsonReader reader, Object target)
      throws IOException, IllegalAccessException;
    
    abstract void write(JsonWriter writer, Object source)
      throws IOException, IllegalAccessException;
    
    abstract boolean writeField(Object source)
      throws IOException, IllegalAccessException;
  }
  
  /**
   * Holds the constructor and field bindings built by the factory; both are used on every read and
   * write.
   */
  public static final class Adapter<T>
    extends TypeAdapter<T>
  {
    private final ObjectConstructor<T> constructor;
    private final Map<String, BoundField> boundFields;
    
    Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields)
    {
      this.constructor = constructor;
      this.boundFields = boundFields;
    }
    
    @Override
    public void write(JsonWriter writer, T value)
      throws IOException
    {
      if (value == null)
      {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      try
      {
        // Iterates in the map's insertion order; alternate-name entries are passed over because
        // writeField returns false for them.
        for (BoundField boundField : this.boundFields.values())
        {
          if (boundField.writeField(value))
          {
            writer.name(boundField.name);
            boundField.write(writer, value);
          }
        }
      }
      catch (IllegalAccessException e)
      {
        // Fields were made accessible when bound, so this access error is treated as impossible.
        throw new AssertionError(e);
      }
      writer.endObject();
    }
    
    @Override
    public T read(JsonReader reader)
      throws IOException
    {
      if (reader.peek() == JsonToken.NULL)
      {
        reader.nextNull();
        return null;
      }
      // The instance is created before any field is read; JSON fields that are absent leave the
      // constructor's values in place.
      T instance = this.constructor.construct();
      try
      {
        reader.beginObject();
        while (reader.hasNext())
        {
          String name = reader.nextName();
          BoundField boundField = this.boundFields.get(name);
          // Unknown names and fields not meant for reading are skipped; if a name appears twice,
          // the later value overwrites the earlier one.
          if ((boundField == null) || (!boundField.deserialized))
          {
            reader.skipValue();
          }
          else
          {
            boundField.read(reader, instance);
          }
        }
      }
      catch (IllegalStateException e)
      {
        // Malformed structure from the reader is rethrown wrapped in JsonSyntaxException.
        throw new JsonSyntaxException(e);
      }
      catch (IllegalAccessException e)
      {
        throw new AssertionError(e);
      }
      // Runs only after every name/value pair has been consumed by the loop.
      reader.endObject();
      return instance;
    }
  }
}
