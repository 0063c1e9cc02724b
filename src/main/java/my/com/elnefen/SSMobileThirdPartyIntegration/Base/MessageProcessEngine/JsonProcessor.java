/*
 * Converts BaseViewModel objects to and from org.json objects by reflection, guided by each
 * model's mapping lists. serialize walks the request-compile list. For each mapping it finds the
 * field by a case-insensitive name search through the class and its superclasses, reads it and
 * writes it under the mapping's JSON key, recursing for nested models and lists of models.
 * deserialize walks the response-parse list the other way, creating nested instances from each
 * mapping's object class. All field access goes through readField and writeField, which open
 * private fields and adapt nulls and whole numbers to the field's type.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.Base.MessageProcessEngine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import my.com.elnefen.SSMobileThirdPartyIntegration.Base.Common.Logger;

public final class JsonProcessor {

    private static final String TAG = "JSONProcessor";

    /**
     * A typed null, written into non-numeric fields when the incoming value is null.
     */
    private static final Object NULL = null;

    /**
     * Returns null for a null source, and also when no key was written, so an empty nested model
     * drops out of its parent. Anything other than a BaseViewModel is rejected with
     * SerializationException.
     */
    protected static final JSONObject serialize(final Object sourceObject) throws SerializationException {
        if (sourceObject == null) {
            return null;
        }

        JSONObject jsonObject = null;

        if (sourceObject instanceof BaseViewModel) {
            jsonObject = new JSONObject();

            List<MapperVO> listMapperVO = ((BaseViewModel) sourceObject).getListForReqCompile();
            for (MapperVO mapperVO : listMapperVO) {
                Field field = findField(sourceObject, mapperVO);
                if (field != null) {
                    // A null or empty list adds no key. With an object class, each element is
                    // serialized as a model and elements that yield null are skipped; without one,
                    // non-null elements are stored as they are.
                    if (mapperVO.getDataType() == MapperVO.MapperDataType.MapperDataTypeArray) {
                        JSONArray jsonArray = null;

                        if (readField(field, sourceObject) != null) {
                            List list = (List) readField(field, sourceObject);
                            if (!list.isEmpty()) {
                                jsonArray = new JSONArray();
                                if (mapperVO.getObjectClass() != null) {
                                    for (Object object : list) {
                                        JSONObject j = serialize(object);
                                        if (j != null) {
                                            jsonArray.put(j);
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < list.size(); ++i) {
                                        if (list.get(i) != null) {
                                            jsonArray.put(list.get(i));
                                        }
                                    }
                                }
                            }
                        }

                        // If every element was skipped, the array is empty and the key is left
                        // out. For example, a list of two models whose mapped fields are all null
                        // and none boolean produces nothing.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            putField(jsonObject, mapperVO.getJsonKey(), jsonArray);
                        }
                    } else if (mapperVO.getDataType() == MapperVO.MapperDataType.MapperDataTypeObject) {
                        // A null field gives null and a nested model with no written keys gives
                        // null too, so in both cases the key is left out.
                        JSONObject j = serialize(readField(field, sourceObject));
                        if (j != null) {
                            if (j.length() > 0) {
                                putField(jsonObject, mapperVO.getJsonKey(), j);
                            }
                        }
                    } else if (mapperVO.getDataType() == MapperVO.MapperDataType.MapperDataTypeBoolean) {
                        // Boolean mappings are always written; a null value becomes false.
                        if (readField(field, sourceObject) == null) {
                            putField(jsonObject, mapperVO.getJsonKey(), Boolean.valueOf(false));
                        } else {
                            putField(jsonObject, mapperVO.getJsonKey(), readField(field, sourceObject));
                        }
                    } else {
                        // Other types are written only when non-null, so unset numbers and strings
                        // are absent from the output.
                        if (readField(field, sourceObject) != null) {
                            putField(jsonObject, mapperVO.getJsonKey(), readField(field, sourceObject));
                        }
                    }
                } else {
                    // Writes an explicit JSON null for the mapper's key and goes on to the next.
                    putField(jsonObject, mapperVO.getJsonKey(), JSONObject.NULL);
                }
            }
        } else {
            throw new SerializationException("Serialize value must be either BaseViewModel or Map object");
        }

        if (jsonObject.length() != 0) {
            return jsonObject;
        }

        return null;
    }

    /**
     * A destination that is not a BaseViewModel, null included, is rejected before any field is
     * touched.
     */
    protected static final void deserialize(final Object destObject, final JSONObject jsonObject) throws SerializationException {
        if (!(destObject instanceof BaseViewModel)) {
            throw new SerializationException("Object to be deserialized into must be BaseViewModel object");
        }

        List<MapperVO> listMapperVO = ((BaseViewModel) destObject).getListForRspParse();
        for (MapperVO mapperVO : listMapperVO) {
            Field field = findField(destObject, mapperVO);
            // Unlike serialize, a mapping whose field does not exist is skipped without looking at
            // the JSON.
            if (field == null) {
                continue;
            }
            Object jsonObjectValue = jsonObject.opt(mapperVO.getJsonKey());
            // Both an absent key and an explicit JSON null reset the field: booleans to false,
            // others to null, which writeField turns into 0 for numeric fields.
            if (jsonObjectValue == JSONObject.NULL || jsonObject.opt(mapperVO.getJsonKey()) == null) {
                if (mapperVO.getDataType() == MapperVO.MapperDataType.MapperDataTypeBoolean) {
                    writeField(field, destObject, Boolean.valueOf(false));
                } else {
                    writeField(field, destObject, null);
                }
                continue;
            }

            if (mapperVO.getDataType() == MapperVO.MapperDataType.MapperDataTypeArray) {
                // The value must be a JSON array, or the cast throws. The field's existing list is
                // cleared and refilled in place, so the field must already hold a list before
                // parsing.
                JSONArray mapperValueArray = (JSONArray) getValue(jsonObject, mapperVO.getJsonKey());
                List list = (List) readField(field, destObject);
                if (list != null) {
                    list.clear();
                }
                int j = 0;
                while (j < mapperValueArray.length()) {
                    if (mapperVO.getObjectClass() != null) {
                        try {
                            // Each element becomes a new instance of the mapping's class, filled
                            // by a recursive call. Any failure, including a non-object element or
                            // a nested SerializationException, is rethrown with this message.
                            Object object = mapperVO.getObjectClass().newInstance();
                            deserialize(object, (JSONObject) mapperValueArray.opt(j));
                            if (object != null) {
                                list.add(object);
                            }
                        } catch (Exception ex) {
                            throw new SerializationException("Object to be deserialized into must be BaseViewModel object");
                        }

                    } else {
                        // Without an object class, elements are added as org.json returns them,
                        // with no conversion.
                        list.add(mapperValueArray.opt(j));
                    }
                    j++;
                }
                // An empty JSON array leaves the field null rather than holding an empty list: []
                // clears the list, adds nothing, then writes null.
                if (!list.isEmpty()) {
                    writeField(field, destObject, list);
                } else {
                    writeField(field, destObject, null);
                }

            } else if (mapperVO.getDataType() == MapperVO.MapperDataType.MapperDataTypeObject) {
                Object nestedObject = null;
                // An object mapping needs an object class; without one, nestedObject stays null
                // and the recursive call below throws.
                if (mapperVO.getObjectClass() != null) {
                    try {
                        nestedObject = mapperVO.getObjectClass().newInstance();

                    } catch (Exception ex) {
                        throw new SerializationException("Object to be deserialized into must be BaseViewModel object");
                    }
                }

                deserialize(nestedObject, jsonObject.optJSONObject(mapperVO.getJsonKey()));

                writeField(field, destObject, nestedObject);
            } else {
                // Scalars go in as the raw org.json value; writeField adapts whole numbers to
                // Double, Float and Long fields.
                writeField(field, destObject, getValue(jsonObject, mapperVO.getJsonKey()));
            }

        }

    }

    /**
     * Gathers declared fields of the class first, then of each superclass up to Object. Private
     * and static fields are included, and a subclass field comes before a same-named superclass
     * field.
     */
    private static List<Field> collectFields(Class<?> type, List<Field> fields) {
        Field[] classFields = type.getDeclaredFields();
        for (Field field : classFields) {
            fields.add(field);
        }

        if (type.getSuperclass() != null) {
            return collectFields(type.getSuperclass(), fields);
        }

        return fields;
    }

    /**
     * Matches names ignoring case and returns the first hit, so a mapping for "userId" also finds
     * a field "userID". The field list is rebuilt on every call.
     */
    private static Field findField(Object object, MapperVO mapper) {
        List<Field> listFields = collectFields(object.getClass(), new ArrayList<Field>());

        for (Field field : listFields) {
            if (field.getName().equalsIgnoreCase(mapper.getFieldName())) {
                return field;
            }
        }

        return null;
    }

    private static void putField(final JSONObject object, final String jsonKey, final Object value) {
        try {
            // A null value or an empty array is stored as JSONObject.NULL, so the key still
            // appears.
            if(value == null || (value instanceof JSONArray && ((JSONArray)value).length() == 0)) {
                object.put(jsonKey, JSONObject.NULL);
            } else {
                object.put(jsonKey, value);
            }
        } catch (JSONException ex) {
            // A value org.json refuses is logged and its key is left out; serialization goes on
            // with the next mapping.
            Logger.error(TAG, String.format("Fail serializing field [%s]", jsonKey));
        }
    }

    private static Object getValue(final JSONObject object, final String jsonKey) {
        try {
            // get throws for a missing key, which is logged before null is returned; deserialize
            // checks presence with opt before calling this.
            return object.get(jsonKey);

        } catch (JSONException ex) {
            Logger.error(TAG, String.format("Fail deserializing field [%s]", jsonKey));
        }

        return null;
    }

    private static Object readField(Field field, Object object) {
        Object fieldValue = null;

        try {
            // setAccessible opens private fields. A failed read is logged and yields null, which
            // callers treat as an unset field.
            field.setAccessible(true);
            fieldValue = field.get(object);

        } catch (IllegalAccessException e) {
            Logger.error(TAG, String.format("Fail retrieving value of field [%s]", field.getName()));
        }

        return fieldValue;
    }

    /**
     * Null into a numeric type (boxed or primitive Integer, Double, Float, Long) becomes 0 of the
     * field's own type; a primitive boolean would still receive null.
     */
    private static void writeField(Field field, Object object, Object value) throws SerializationException {
        try {
            field.setAccessible(true);

            if(value == null) {
                if (field.getType().getName().equalsIgnoreCase(Integer.class.getName()) ||
                        field.getType().getName().equalsIgnoreCase(Double.class.getName()) ||
                        field.getType().getName().equalsIgnoreCase(Float.class.getName()) ||
                        field.getType().getName().equalsIgnoreCase(Long.class.getName()) ||
                        field.getType().getName().equalsIgnoreCase("int") ||
                        field.getType().getName().equalsIgnoreCase("double") ||
                        field.getType().getName().equalsIgnoreCase("float") ||
                        field.getType().getName().equalsIgnoreCase("long"))
                {
                    // A boxed field takes only its own type; primitive fields widen the int 0.
                    field.set(object, field.getType() == Double.class ? (Object) 0d : field.getType() == Float.class ? (Object) 0f : field.getType() == Long.class ? (Object) 0L : (Object) 0);
                } else {
                    field.set(object, NULL);
                }
            } else if (value instanceof Integer || value instanceof Long) {
                // A JSON whole number parses as Integer or Long; a boxed field takes only its own type.
                Number number = (Number) value;
                // Example: JSON 5 into a Double field becomes 5.0d. A Long into an Integer or int
                // field passes unchanged, set rejects it, and it surfaces as a
                // SerializationException.
                field.set(object, field.getType() == Double.class ? (Object) number.doubleValue() : field.getType() == Float.class ? (Object) number.floatValue() : field.getType() == Long.class ? (Object) number.longValue() : value);
            } else {
                field.set(object, value);
            }

        } catch (IllegalAccessException e) {
            // An access failure is only logged and leaves the field as it was, while a type
            // mismatch throws instead.
            Logger.error(TAG, String.format("Fail setting value of field [%s]", field.getName()));
        } catch (IllegalArgumentException e) {
            throw new SerializationException(String.format("Fail setting value of field [%s] due to wrong object type", field.getName()), e);
        }
    }

    /**
     * Loads the class by name and builds it with its no-argument constructor, wrapping each
     * reflection failure in a SerializationException that names the class.
     */
    private static Object instantiate(String className) throws SerializationException {
        try {
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            throw new SerializationException(String.format("Class %s is not available", className), e);
        } catch (IllegalAccessException e) {
            throw new SerializationException(String.format("Fail accessing class %s", className), e);
        } catch (InstantiationException e) {
            throw new SerializationException(String.format("Fail instantiating object class %s", className), e);
        }
    }

}
