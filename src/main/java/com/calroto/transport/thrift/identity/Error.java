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

import lsdkb.lsdka.lsdka.g;
import lsdkb.lsdka.lsdka.lsdkb.h;
import lsdkb.lsdka.lsdka.lsdkb.i;
import lsdkb.lsdka.lsdka.lsdkb.k;
import lsdkb.lsdka.lsdka.lsdkb.m;
import lsdkb.lsdka.lsdka.lsdkb.n;

@SuppressWarnings({"serial","all"}) public class Error implements Serializable, Cloneable, Comparable, lsdkb.lsdka.lsdka.c {
  private static final m STRUCT_DESC = new m("Error");
  private static final lsdkb.lsdka.lsdka.lsdkb.d ERROR_CODE_FIELD_DESC = new lsdkb.lsdka.lsdka.lsdkb.d("error_code", (byte)8, (short)1);
  private static final lsdkb.lsdka.lsdka.lsdkb.d ERROR_MESSAGE_FIELD_DESC = new lsdkb.lsdka.lsdka.lsdkb.d("error_message", (byte)11, (short)2);

  private static final Map<Class<? extends lsdkb.lsdka.lsdka.lsdkc.a>, lsdkb.lsdka.lsdka.lsdkc.b> SCHEME_FACTORIES = new HashMap();
  static {
    SCHEME_FACTORIES.put(lsdkb.lsdka.lsdka.lsdkc.c.class, new StandardSchemeFactory());
    SCHEME_FACTORIES.put(lsdkb.lsdka.lsdka.lsdkc.d.class, new TupleSchemeFactory());
  }

  public ErrorCode errorCode; // required
  public String errorMessage; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields {
    ERROR_CODE((short)1, "error_code"),
    ERROR_MESSAGE((short)2, "error_message");

    private static final Map<String, _Fields> BY_NAME = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    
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
  public static final Map<_Fields, lsdkb.lsdka.lsdka.lsdka.b> metaDataMap;
  static {
    Map<_Fields, lsdkb.lsdka.lsdka.lsdka.b> tmpMap = new EnumMap<_Fields, lsdkb.lsdka.lsdka.lsdka.b>(_Fields.class);
    tmpMap.put(_Fields.ERROR_CODE, new lsdkb.lsdka.lsdka.lsdka.b("error_code", (byte)1, 
        new lsdkb.lsdka.lsdka.lsdka.a((byte)16, ErrorCode.class)));
    tmpMap.put(_Fields.ERROR_MESSAGE, new lsdkb.lsdka.lsdka.lsdka.b("error_message", (byte)2, 
        new lsdkb.lsdka.lsdka.lsdka.c((byte)11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    lsdkb.lsdka.lsdka.lsdka.b.a(Error.class, metaDataMap);
  }

  public Error() {
    this.errorCode = ErrorCode.AT_UNSPECIFIED_ERROR;
  }

  /** Returns true if field errorCode is set (has been assigned a value) and false otherwise */
  public boolean isSetErrorCode() {
    return this.errorCode != null;
  }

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
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof Error)
      return this.deepEquals((Error)that);
    return false;
  }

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
    return 0;
  }

  @Override
  public int compareTo(Object other) {
    return compareTo((Error) other);
  }

  public int compareTo(Error other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetErrorCode()).compareTo(other.isSetErrorCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetErrorCode()) {
      lastComparison = lsdkb.lsdka.lsdka.d.a(this.errorCode, other.errorCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetErrorMessage()).compareTo(other.isSetErrorMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetErrorMessage()) {
      lastComparison = lsdkb.lsdka.lsdka.d.a(this.errorMessage, other.errorMessage);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  // reads this struct with the scheme of the given protocol
  @Override
  public void a(h iprot) throws g {
    SCHEME_FACTORIES.get(iprot.B()).b().b(iprot, this);
  }

  // writes this struct with the scheme of the given protocol
  @Override
  public void b(h oprot) throws g {
    SCHEME_FACTORIES.get(oprot.B()).b().a(oprot, this);
  }

  @Override
  public String toString() {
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

  public void validate() throws g {
    // check for required fields
    if (errorCode == null) {
      throw new i("Required field 'error_code' was not present! Struct: " + toString());
    }
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      b(new lsdkb.lsdka.lsdka.lsdkb.c(new lsdkb.lsdka.lsdka.lsdkd.a(out)));
    } catch (g te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      a(new lsdkb.lsdka.lsdka.lsdkb.c(new lsdkb.lsdka.lsdka.lsdkd.a(in)));
    } catch (g te) {
      throw new IOException(te);
    }
  }

  private static class StandardSchemeFactory implements lsdkb.lsdka.lsdka.lsdkc.b {
    @Override
    public lsdkb.lsdka.lsdka.lsdkc.a b() {
      return getScheme();
    }

    public StandardScheme getScheme() {
      return new StandardScheme();
    }
  }

  private static class StandardScheme extends lsdkb.lsdka.lsdka.lsdkc.c {

    // write entry point of the scheme
    @Override
    public void a(h oprot, lsdkb.lsdka.lsdka.c struct) throws g {
      write(oprot, (Error) struct);
    }

    // read entry point of the scheme
    @Override
    public void b(h iprot, lsdkb.lsdka.lsdka.c struct) throws g {
      read(iprot, (Error) struct);
    }

    public void read(h iprot, Error struct) throws g {
      iprot.g();
      while (true)
      {
        lsdkb.lsdka.lsdka.lsdkb.d schemeField = iprot.i();
        if (schemeField.b == 0) { // field stop
          break;
        }
        switch (schemeField.c) {
          case 1: // ERROR_CODE
            if (schemeField.b == 8) { // i32
              struct.errorCode = ErrorCode.findByValue(iprot.t());
              struct.setErrorCodeIsSet(true);
            } else { 
              k.a(iprot, schemeField.b);
            }
            break;
          case 2: // ERROR_MESSAGE
            if (schemeField.b == 11) { // string
              struct.errorMessage = iprot.w();
              struct.setErrorMessageIsSet(true);
            } else { 
              k.a(iprot, schemeField.b);
            }
            break;
          default:
            k.a(iprot, schemeField.b);
        }
        iprot.j();
      }
      iprot.h();
      struct.validate();
    }

    public void write(h oprot, Error struct) throws g {
      struct.validate();

      oprot.a(STRUCT_DESC);
      if (struct.errorCode != null) {
        oprot.a(ERROR_CODE_FIELD_DESC);
        oprot.a(struct.errorCode.getValue());
        oprot.b();
      }
      if (struct.errorMessage != null) {
        if (struct.isSetErrorMessage()) {
          oprot.a(ERROR_MESSAGE_FIELD_DESC);
          oprot.a(struct.errorMessage);
          oprot.b();
        }
      }
      oprot.c();
      oprot.a();
    }

  }

  private static class TupleSchemeFactory implements lsdkb.lsdka.lsdka.lsdkc.b {
    @Override
    public lsdkb.lsdka.lsdka.lsdkc.a b() {
      return getScheme();
    }

    public TupleScheme getScheme() {
      return new TupleScheme();
    }
  }

  private static class TupleScheme extends lsdkb.lsdka.lsdka.lsdkc.d<Error> {

    // writes the struct in tuple form
    @Override
    public void a(h prot, Error struct) throws g {
      n oprot = (n) prot;
      oprot.a(struct.errorCode.getValue());
      BitSet optionals = new BitSet();
      if (struct.isSetErrorMessage()) {
        optionals.set(0);
      }
      oprot.a(optionals, 1);
      if (struct.isSetErrorMessage()) {
        oprot.a(struct.errorMessage);
      }
    }

    // reads the struct in tuple form
    @Override
    public void b(h prot, Error struct) throws g {
      n iprot = (n) prot;
      struct.errorCode = ErrorCode.findByValue(iprot.t());
      struct.setErrorCodeIsSet(true);
      BitSet incoming = iprot.b(1);
      if (incoming.get(0)) {
        struct.errorMessage = iprot.w();
        struct.setErrorMessageIsSet(true);
      }
    }
  }

}
