package com.a.a.b.a;

import com.a.a.t;
import com.a.a.v;
import com.a.a.w;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory
  implements w
{
  private final com.a.a.b.c_2 constructorConstructor;
  private final com.a.a.e fieldNamingPolicy;
  private final com.a.a.b.d_2 excluder;
  private final JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory;
  
  public ReflectiveTypeAdapterFactory(com.a.a.b.c_2 constructorConstructor, com.a.a.e fieldNamingPolicy, com.a.a.b.d_2 excluder, JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory)
  {
    this.constructorConstructor = constructorConstructor;
    this.fieldNamingPolicy = fieldNamingPolicy;
    this.excluder = excluder;
    this.jsonAdapterFactory = jsonAdapterFactory;
  }
  
  /**
   * An adapter from a b_2 annotation on the field takes priority over the one gson looks up for
   * the field's type.
   */
  private BoundField createBoundField(final com.a.a.f gson, final Field field, String name, final com.a.a.c.a_2<?> fieldType, boolean serialize, boolean deserialize)
  {
    final boolean isPrimitive = com.a.a.b.i.a(fieldType.a());
    com.a.a.a.b_2 annotation = field.getAnnotation(com.a.a.a.b_2.class);
    v annotatedAdapter = null;
    if (annotation != null) {
      annotatedAdapter = this.jsonAdapterFactory.getTypeAdapter(this.constructorConstructor, gson, fieldType, annotation);
    }
    final boolean hasAdapter = annotatedAdapter != null;
    final v typeAdapter = annotatedAdapter == null ? gson.a(fieldType) : annotatedAdapter;
    return new BoundField(name, serialize, deserialize)
    {
      @Override
      void read(com.a.a.d.a_2 reader, Object target)
        throws IOException, IllegalAccessException
      {
        Object fieldValue = typeAdapter.b(reader);
        // Primitive fields keep their default when the JSON value is null
        if ((fieldValue != null) || (!isPrimitive)) {
          field.set(target, fieldValue);
        }
      }
      
      @Override
      void write(com.a.a.d.c_2 writer, Object source)
        throws IOException, IllegalAccessException
      {
        // The annotation's adapter is used as is; the looked-up adapter is first wrapped in m
        // together with the field type.
        Object fieldValue = field.get(source);
        (hasAdapter ? typeAdapter : new m<>(gson, typeAdapter, fieldType.b())).a(writer, fieldValue);
      }
      
      @Override
      public boolean writeField(Object source)
        throws IOException, IllegalAccessException
      {
        // A field that holds the object itself is not written, so the object is never nested
        // inside itself.
        return (this.serialized) && (field.get(source) != source);
      }
    };
  }
  
  private List<String> getFieldNames(Field field)
  {
    com.a.a.a.c_2 annotation = field.getAnnotation(com.a.a.a.c_2.class);
    if (annotation == null) {
      // Without the naming annotation, the name comes from the naming policy.
      return Collections.singletonList(this.fieldNamingPolicy.a(field));
    }
    String serializedName = annotation.a();
    String[] alternates = annotation.b();
    if (alternates.length == 0) {
      return Collections.singletonList(serializedName);
    }
    // The serialized name goes first; index 0 is the only name used when writing.
    List<String> fieldNames = new ArrayList<>(alternates.length + 1);
    fieldNames.add(serializedName);
    for (String alternate : alternates) {
      fieldNames.add(alternate);
    }
    return fieldNames;
  }
  
  private Map<String, BoundField> getBoundFields(com.a.a.f gson, com.a.a.c.a_2<?> type, Class<?> raw)
  {
    Map<String, BoundField> result = new LinkedHashMap<>();
    // Interfaces get no bound fields, only an empty map.
    if (!raw.isInterface())
    {
      Type declaredType = type.b();
      // Walks from the requested class up to, but not including, Object. Type is re-resolved at
      // the end of each pass, so raw follows the superclass chain.
      for (; raw != Object.class; raw = type.a())
      {
        for (Field field : raw.getDeclaredFields())
        {
          // True means the excluder keeps the field for that direction; a field dropped in both
          // directions is skipped.
          boolean serialize = excludeField(field, true);
          boolean deserialize = excludeField(field, false);
          if (serialize || deserialize)
          {
            // Needed so that get and set also work on private fields.
            field.setAccessible(true);
            // Resolves type variables in the field's type against the type being walked, so
            // inherited generic fields get concrete types.
            Type fieldType = com.a.a.b.b_2.a(type.b(), raw, field.getGenericType());
            List<String> fieldNames = getFieldNames(field);
            BoundField previous = null;
            for (int index = 0; index < fieldNames.size(); index++)
            {
              String name = fieldNames.get(index);
              // Only the primary name is used for serialization
              if (index != 0) {
                // Once cleared, serialize stays false for the rest of this field's names.
                serialize = false;
              }
              BoundField replaced = result.put(name, createBoundField(gson, field, name, com.a.a.c.a_2.a(fieldType), serialize, deserialize));
              // Keeps the first binding that was overwritten. The subclass is visited first, so a
              // superclass field reusing a name also ends up here.
              if (previous == null) {
                previous = replaced;
              }
            }
            if (previous != null) {
              // declaredType was captured before the loop reassigned type, so the message names
              // the requested type.
              throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
            }
          }
        }
        // The superclass is resolved against the current type so its type arguments carry into the
        // next pass.
        type = com.a.a.c.a_2.a(com.a.a.b.b_2.a(type.b(), raw, raw.getGenericSuperclass()));
      }
    }
    return result;
  }
  
  static boolean excludeField(Field field, boolean serialize, com.a.a.b.d_2 excluder)
  {
    // A field is kept only if neither its type nor the field itself is excluded for this
    // direction.
    return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
  }
  
  @Override
  public <T> v<T> a(com.a.a.f gson, com.a.a.c.a_2<T> type)
  {
    Class<? super T> raw = type.a();
    // Primitive classes are not assignable to Object, so they get no reflective adapter.
    if (!Object.class.isAssignableFrom(raw)) {
      return null;
    }
    com.a.a.b.h constructor = this.constructorConstructor.a(type);
    return new Adapter(constructor, getBoundFields(gson, type, raw));
  }
  
  public boolean excludeField(Field field, boolean serialize)
  {
    return excludeField(field, serialize, this.excluder);
  }
  
  static abstract class BoundField
  {
    final boolean deserialized;
    final String name;
    final boolean serialized;
    
    protected BoundField(String name, boolean serialized, boolean deserialized)
    {
      this.name = name;
      this.serialized = serialized;
      this.deserialized = deserialized;
    }
    
    abstract void read(com.a.a.d.a_2 reader, Object target)
      throws IOException, IllegalAccessException;
    
    abstract void write(com.a.a.d.c_2 writer, Object source)
      throws IOException, IllegalAccessException;
    
    abstract boolean writeField(Object source)
      throws IOException, IllegalAccessException;
  }
  
  /**
   * Fields are written in the map's insertion order: subclass fields first, then each field's
   * primary name.
   */
  public static final class Adapter<T>
    extends v<T>
  {
    private final com.a.a.b.h<T> constructor;
    private final Map<String, BoundField> boundFields;
    
    Adapter(com.a.a.b.h<T> constructor, Map<String, BoundField> boundFields)
    {
      this.constructor = constructor;
      this.boundFields = boundFields;
    }
    
    @Override
    public void a(com.a.a.d.c_2 writer, T value)
      throws IOException
    {
      if (value == null)
      {
        writer.f();
        return;
      }
      writer.d();
      try
      {
        for (BoundField boundField : this.boundFields.values())
        {
          if (boundField.writeField(value))
          {
            writer.a(boundField.name);
            boundField.write(writer, value);
          }
        }
      }
      catch (IllegalAccessException e)
      {
        // Every bound field was made accessible when it was bound, so this is treated as
        // impossible.
        throw new AssertionError(e);
      }
      writer.e();
    }
    
    @Override
    public T b(com.a.a.d.a_2 reader)
      throws IOException
    {
      if (reader.f() == com.a.a.d.b_2.NULL)
      {
        reader.j();
        return null;
      }
      // The instance is created before reading. Fields missing from the JSON keep whatever the
      // constructor left.
      Object instance = this.constructor.a();
      try
      {
        reader.c();
        while (reader.e())
        {
          String name = reader.g();
          BoundField boundField = this.boundFields.get(name);
          // Unknown names and names not bound for deserialization are skipped rather than
          // rejected.
          if ((boundField == null) || (!boundField.deserialized))
          {
            reader.n();
          }
          else
          {
            boundField.read(reader, instance);
          }
        }
      }
      catch (IllegalStateException e)
      {
        // Malformed structure from the reader is rethrown wrapped in t.
        throw new t(e);
      }
      catch (IllegalAccessException e)
      {
        throw new AssertionError(e);
      }
      // Closes the object only after every name in it has been consumed.
      reader.d();
      return (T) instance;
    }
  }
}
