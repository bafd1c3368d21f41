package com.a.a.b.a;

import com.a.a.s;
import com.a.a.v;
import com.a.a.w;

/**
 * Used when a type's raw class carries the b_2 annotation. The annotation's class is instantiated
 * and must yield one of the four kinds named in the error message.
 */
public final class JsonAdapterAnnotationTypeAdapterFactory
  implements w
{
  private final com.a.a.b.c_2 constructorConstructor;
  
  public JsonAdapterAnnotationTypeAdapterFactory(com.a.a.b.c_2 constructorConstructor)
  {
    this.constructorConstructor = constructorConstructor;
  }
  
  v<?> getTypeAdapter(com.a.a.b.c_2 constructorConstructor, com.a.a.f gson, com.a.a.c.a_2<?> type, com.a.a.a.b_2 annotation)
  {
    Object instance = constructorConstructor.a(com.a.a.c.a_2.b(annotation.a())).a();
    v typeAdapter;
    if (instance instanceof v)
    {
      typeAdapter = (v) instance;
    }
    else if (instance instanceof w)
    {
      typeAdapter = ((w) instance).a(gson, type);
    }
    else
    {
      if (!(instance instanceof s) && !(instance instanceof com.a.a.k)) {
        throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer reference.");
      }
      s serializer = instance instanceof s ? (s) instance : null;
      com.a.a.k deserializer = instance instanceof com.a.a.k ? (com.a.a.k) instance : null;
      // Only one of serializer and deserializer is set here; the other is passed as null.
      typeAdapter = new l<>(serializer, deserializer, gson, type, null);
    }
    // Wrap the adapter as null-safe when the annotation asks for it
    return typeAdapter != null && annotation.b() ? typeAdapter.a() : typeAdapter;
  }
  
  @Override
  public <T> v<T> a(com.a.a.f gson, com.a.a.c.a_2<T> type)
  {
    // Only an annotation on the raw class counts; unannotated types return null.
    com.a.a.a.b_2 annotation = type.a().getAnnotation(com.a.a.a.b_2.class);
    if (annotation == null) {
      return null;
    }
    return (v<T>) getTypeAdapter(this.constructorConstructor, gson, type, annotation);
  }
}
