/*
 * Thrift struct holding a required error-code enum (field id 1) and an optional message (field id
 * 2), able to serialize itself through whichever scheme the protocol selects. read and write look
 * up either the standard scheme, which uses tagged fields, or the tuple scheme, which is
 * positional with a presence bitset, from SCHEME_FACTORIES using the protocol's scheme class. Java
 * serialization is routed through the compact protocol. A field counts as present exactly when it
 * is non-null. The code defaults to AT_UNSPECIFIED_ERROR on construction and on clear, and
 * validate rejects a null code before standard writes and after standard reads.
 */
package com.calroto.transport.thrift.identity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

@SuppressWarnings({"serial","all"}) public class Error implements Serializable, Cloneable, TBase<Error, Error._Fields> {
  // These wire descriptors give the names, type tags and ids the standard scheme writes; ids 1 and
  // 2 must match the cases in the read switch.
  private static final TStruct STRUCT_DESC = new TStruct("Error");
  private static final TField ERROR_CODE_FIELD_DESC = new TField("error_code", TType.I32, (short)1);
  private static final TField ERROR_MESSAGE_FIELD_DESC = new TField("error_message", TType.STRING, (short)2);

  // read and write index this map with the protocol's getScheme(), so only protocols reporting
  // StandardScheme or TupleScheme have an entry.
  private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap();
  static {
    SCHEME_FACTORIES.put(StandardScheme.class, new ErrorStandardSchemeFactory());
    SCHEME_FACTORIES.put(TupleScheme.class, new ErrorTupleSchemeFactory());
  }

  // Presence is tracked by nullness alone; a null errorCode counts as unset and fails validate.
  public ErrorCode errorCode; // required
  public String errorMessage; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    ERROR_CODE((short)1, "error_code"),
    ERROR_MESSAGE((short)2, "error_message");

    /**
     * Filled once in the static block from each constant's wire name, to serve findByName.
     */
    private static final Map<String, _Fields> BY_NAME = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    
    /**
     * Maps a wire field id to its constant; an unknown id yields null, which fieldForId passes on.
     */
    public static _Fields findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1: // ERROR_CODE
          return ERROR_CODE;
        case 2: // ERROR_MESSAGE
          return ERROR_MESSAGE;
        default:
          return null;
      }
    }

    
    /**
     * Same lookup, but an unknown id such as 7 throws IllegalArgumentException with the message
     * "Field 7 doesn't exist!".
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    
    public static _Fields findByName(String name) {
      return BY_NAME.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  private _Fields optionals[] = {_Fields.ERROR_MESSAGE};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Records each field's requirement level and value type, registers the map globally for
    // Error.class, and exposes it read-only.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.ERROR_CODE, new FieldMetaData("error_code", TFieldRequirementType.REQUIRED, 
        new EnumMetaData(TType.ENUM, ErrorCode.class)));
    tmpMap.put(_Fields.ERROR_MESSAGE, new FieldMetaData("error_message", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(Error.class, metaDataMap);
  }

  // The required code starts as AT_UNSPECIFIED_ERROR so that a fresh instance already passes
  // validate.
  public Error() {
    this.errorCode = ErrorCode.AT_UNSPECIFIED_ERROR;
  }

  @Override
  public Error deepCopy() {
    // Both fields hold an enum constant or an immutable String, so copying the references gives an
    // independent copy.
    Error copy = new Error();
    copy.errorCode = this.errorCode;
    copy.errorMessage = this.errorMessage;
    return copy;
  }

  // Resets to the constructor's state: the default code and no message.
  @Override
  public void clear() {
    this.errorCode = ErrorCode.AT_UNSPECIFIED_ERROR;
    this.errorMessage = null;
  }

  /** Returns true if field errorCode is set (has been assigned a value) and false otherwise */
  public boolean isSetErrorCode() {
    return this.errorCode != null;
  }

  // Only false has an effect, nulling the field; true leaves the field as it is, because presence
  // simply means non-null.
  public void setErrorCodeIsSet(boolean value) {
    if (!value) {
      this.errorCode = null;
    }
  }

  /** Returns true if field errorMessage is set (has been assigned a value) and false otherwise */
  public boolean isSetErrorMessage() {
    return this.errorMessage != null;
  }

  public void setErrorMessageIsSet(boolean value) {
    if (!value) {
      this.errorMessage = null;
    }
  }

  @Override
  public void setFieldValue(_Fields field, Object value) {
    // The value must be of the field's type or a ClassCastException is thrown; passing null unsets
    // the field.
    switch (field) {
    case ERROR_CODE:
      this.errorCode = (ErrorCode) value;
      break;
    case ERROR_MESSAGE:
      this.errorMessage = (String) value;
      break;
    }
  }

  @Override
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case ERROR_CODE:
      return this.errorCode;
    case ERROR_MESSAGE:
      return this.errorMessage;
    }
    // Reached only if _Fields gains a constant with no case above.
    throw new IllegalStateException();
  }

  @Override
  public boolean isSet(_Fields field) {
    switch (field) {
    case ERROR_CODE:
      return isSetErrorCode();
    case ERROR_MESSAGE:
      return isSetErrorMessage();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof Error)
      return this.deepEquals((Error)that);
    return false;
  }

  // Two fields match when both are absent, or when both are present and equal; presence on only
  // one side makes the structs unequal.
  public boolean deepEquals(Error that) {
    if (that == null)
      return false;

    boolean this_present_errorCode = true && this.isSetErrorCode();
    boolean that_present_errorCode = true && that.isSetErrorCode();
    if (this_present_errorCode || that_present_errorCode) {
      if (!(this_present_errorCode && that_present_errorCode))
        return false;
      if (!this.errorCode.equals(that.errorCode))
        return false;
    }

    boolean this_present_errorMessage = true && this.isSetErrorMessage();
    boolean that_present_errorMessage = true && that.isSetErrorMessage();
    if (this_present_errorMessage || that_present_errorMessage) {
      if (!(this_present_errorMessage && that_present_errorMessage))
        return false;
      if (!this.errorMessage.equals(that.errorMessage))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance hashes to 0, so structs that are equal under deepEquals always hash alike.
    return 0;
  }

  @Override
  public int compareTo(Error other) {
    // Different classes are ordered by class name. Within Error, each field is compared first on
    // presence, where absent sorts before present because false < true, and then on value, code
    // before message. The first nonzero result is returned.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetErrorCode()).compareTo(other.isSetErrorCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetErrorCode()) {
      lastComparison = TBaseHelper.compareTo(this.errorCode, other.errorCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetErrorMessage()).compareTo(other.isSetErrorMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetErrorMessage()) {
      lastComparison = TBaseHelper.compareTo(this.errorMessage, other.errorMessage);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    // The protocol picks the scheme; for example, a TTupleProtocol reports TupleScheme and so gets
    // ErrorTupleScheme, while most other protocols use the standard scheme.
    SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // The code is always printed, as "null" when unset, but the message only when set; for
    // example, "Error(error_code:AT_UNSPECIFIED_ERROR)".
    StringBuilder sb = new StringBuilder("Error(");

    sb.append("error_code:");
    if (this.errorCode == null) {
      sb.append("null");
    } else {
      sb.append(this.errorCode);
    }
    if (isSetErrorMessage()) {
      sb.append(", ");
      sb.append("error_message:");
      if (this.errorMessage == null) {
        sb.append("null");
      } else {
        sb.append(this.errorMessage);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  // Only the required code is checked; a missing message is allowed.
  public void validate() throws TException {
    // check for required fields
    if (errorCode == null) {
      throw new TProtocolException("Required field 'error_code' was not present! Struct: " + toString());
    }
  }

  // Java serialization writes the struct in Thrift compact encoding onto the object stream,
  // wrapping any TException in an IOException.
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  // Reverses writeObject; the compact protocol selects the standard scheme, so the restored struct
  // also goes through validate.
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private static class ErrorStandardSchemeFactory implements SchemeFactory {
    @Override
    public ErrorStandardScheme getScheme() {
      return new ErrorStandardScheme();
    }
  }

  private static class ErrorStandardScheme extends StandardScheme<Error> {

    @Override
    public void read(TProtocol iprot, Error struct) throws TException {
      // Reads tagged fields in any order until STOP. A field with an unknown id, or with a wire
      // type other than the expected one, is skipped instead of rejected, so extra fields do not
      // fail the read.
      iprot.readStructBegin();
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        switch (schemeField.id) {
          case 1: // ERROR_CODE
            if (schemeField.type == TType.I32) {
              // If findByValue yields null for the received number, errorCode stays unset and the
              // validate call below throws.
              struct.errorCode = ErrorCode.findByValue(iprot.readI32());
              struct.setErrorCodeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // ERROR_MESSAGE
            if (schemeField.type == TType.STRING) {
              struct.errorMessage = iprot.readString();
              struct.setErrorMessageIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Runs only after every field is read, so a struct that has a message but no code fails here
      // with a TProtocolException.
      struct.validate();
    }

    @Override
    public void write(TProtocol oprot, Error struct) throws TException {
      // Validating first means nothing at all is written for a struct that lacks its code.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.errorCode != null) {
        oprot.writeFieldBegin(ERROR_CODE_FIELD_DESC);
        oprot.writeI32(struct.errorCode.getValue());
        oprot.writeFieldEnd();
      }
      // An unset message writes no field, and the reader then leaves its own message null.
      if (struct.errorMessage != null) {
        if (struct.isSetErrorMessage()) {
          oprot.writeFieldBegin(ERROR_MESSAGE_FIELD_DESC);
          oprot.writeString(struct.errorMessage);
          oprot.writeFieldEnd();
        }
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class ErrorTupleSchemeFactory implements SchemeFactory {
    @Override
    public ErrorTupleScheme getScheme() {
      return new ErrorTupleScheme();
    }
  }

  // Tuple encoding carries no field tags, so both sides must agree on the order: the code, then a
  // one-bit presence set, then the message if bit 0 is set.
  private static class ErrorTupleScheme extends TupleScheme<Error> {

    @Override
    public void write(TProtocol prot, Error struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // The required code is written first and unconditionally, as its int value.
      oprot.writeI32(struct.errorCode.getValue());
      BitSet optionals = new BitSet();
      if (struct.isSetErrorMessage()) {
        optionals.set(0);
      }
      // Bit 0 marks the message. For example, with a message set the bitset is {0} and the string
      // follows; with no message the bitset is empty and nothing follows.
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetErrorMessage()) {
        oprot.writeString(struct.errorMessage);
      }
    }

    @Override
    public void read(TProtocol prot, Error struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Fields are read in exactly the order write used; any change to one side would misalign the
      // stream for the other.
      struct.errorCode = ErrorCode.findByValue(iprot.readI32());
      struct.setErrorCodeIsSet(true);
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        struct.errorMessage = iprot.readString();
        struct.setErrorMessageIsSet(true);
      }
    }
  }

}
