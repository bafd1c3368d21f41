package com.a.a.b.a;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

/**
 * Used when a type's raw class carries the JsonAdapter annotation. The annotation's class is
 * instantiated and must yield one of the four kinds named in the error message.
 */
public final class JsonAdapterAnnotationTypeAdapterFactory
  implements TypeAdapterFactory
{
  private final ConstructorConstructor constructorConstructor;
  
  public JsonAdapterAnnotationTypeAdapterFactory(ConstructorConstructor constructorConstructor)
  {
    this.constructorConstructor = constructorConstructor;
  }
  
  TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructorConstructor, Gson gson, TypeToken<?> type, JsonAdapter annotation)
  {
    Object instance = constructorConstructor.get(TypeToken.get(annotation.value())).construct();
    TypeAdapter typeAdapter;
    if (instance instanceof TypeAdapter)
    {
      typeAdapter = (TypeAdapter) instance;
    }
    else if (instance instanceof TypeAdapterFactory)
    {
      typeAdapter = ((TypeAdapterFactory) instance).create(gson, type);
    }
    else
    {
      if (!(instance instanceof JsonSerializer) && !(instance instanceof JsonDeserializer)) {
        throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer reference.");
      }
      JsonSerializer serializer = instance instanceof JsonSerializer ? (JsonSerializer) instance : null;
      JsonDeserializer deserializer = instance instanceof JsonDeserializer ? (JsonDeserializer) instance : null;
      // A class that is only a serializer or only a deserializer leaves the other one null.
      typeAdapter = new TreeTypeAdapter<>(serializer, deserializer, gson, type, null);
    }
    // Wrap the adapter as null-safe when the annotation asks for it
    return typeAdapter != null && annotation.nullSafe() ? typeAdapter.nullSafe() : typeAdapter;
  }
  
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
  {
    // Only an annotation on the raw class counts; unannotated types return null.
    JsonAdapter annotation = type.getRawType().getAnnotation(JsonAdapter.class);
    if (annotation == null) {
      return null;
    }
    return (TypeAdapter<T>) getTypeAdapter(this.constructorConstructor, gson, type, annotation);
  }
}
