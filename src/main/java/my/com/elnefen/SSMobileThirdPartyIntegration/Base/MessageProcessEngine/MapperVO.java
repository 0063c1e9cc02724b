package my.com.elnefen.SSMobileThirdPartyIntegration.Base.MessageProcessEngine;

/**
 * Maps one field of a BaseViewModel to one JSON key. Arrays, nested objects and booleans have
 * their own data type; a mapper with any other data type (null) carries a plain value. The object
 * class is the BaseViewModel subclass of a nested object or of an array's elements, or null.
 */
public class MapperVO {

    public enum MapperDataType {
        MapperDataTypeArray,
        MapperDataTypeObject,
        MapperDataTypeBoolean
    }

    public enum MapperStoringOption {
        MapperStoringOptionForReqCompile,
        MapperStoringOptionForRspParse,
        MapperStoringOptionForAll
    }

    private String jsonKey;
    private String fieldName;
    private Class<?> objectClass;
    private MapperDataType dataType;
    private MapperStoringOption storingOption;

    public MapperVO(String jsonKey, String fieldName, Class<?> objectClass, MapperDataType dataType, MapperStoringOption storingOption) {
        this.jsonKey = jsonKey;
        this.fieldName = fieldName;
        this.objectClass = objectClass;
        this.dataType = dataType;
        this.storingOption = storingOption;
    }

    public String getJsonKey() {
        return jsonKey;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Class<?> getObjectClass() {
        return objectClass;
    }

    public MapperDataType getDataType() {
        return dataType;
    }

    public MapperStoringOption getStoringOption() {
        return storingOption;
    }
}
