package vn.brividex.android.barcode.network.ws;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlSerializer;

/**
 * Envelope used by the router clients. It converts received SOAP objects into the typed RQP
 * classes, writes the simple-content types through their getSimpleValue, and reads SOAP headers.
 */
public class RQPExtendedSoapSerializationEnvelope extends SoapSerializationEnvelope {

    public RQPExtendedSoapSerializationEnvelope(int soapVersion) {
        super(soapVersion);
        new RQPMarshalDate().register(this);
    }

    /**
     * Text-with-attribute types are not KvmSerializable, so they are written as the SoapPrimitive
     * their getSimpleValue builds.
     */
    @Override
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        if (obj instanceof RQPCommunicationChannelType) {
            obj = ((RQPCommunicationChannelType) obj).getSimpleValue();
        } else if (obj instanceof RQPLinkUriType) {
            obj = ((RQPLinkUriType) obj).getSimpleValue();
        } else if (obj instanceof RQPNetContentType) {
            obj = ((RQPNetContentType) obj).getSimpleValue();
        }
        super.writeProperty(writer, obj, type);
    }

    /**
     * A received header element as a SoapObject, read like a body element.
     */
    public Object GetHeader(Element element) {
        return readSoapObject(element);
    }

    /**
     * Converts a received value (SoapObject, SoapPrimitive or plain value) into type. A null
     * value stays null. Simple types are parsed from the text, enums through their fromString,
     * and the RQP classes through their (Object, RQPExtendedSoapSerializationEnvelope)
     * constructor.
     */
    public Object get(Object obj, Class type) {
        if (obj == null) {
            return null;
        }
        try {
            if (type == String.class) {
                return obj.toString();
            }
            if (type == Integer.class || type == int.class) {
                return Integer.valueOf(obj.toString().trim());
            }
            if (type == Long.class || type == long.class) {
                return Long.valueOf(obj.toString().trim());
            }
            if (type == Boolean.class || type == boolean.class) {
                return Boolean.valueOf(obj.toString().trim());
            }
            if (type == BigDecimal.class) {
                return new BigDecimal(obj.toString().trim());
            }
            if (type == Date.class) {
                return RQPHelper.ConvertFromWebService(obj.toString());
            }
            if (type.isEnum()) {
                return type.getMethod("fromString", String.class).invoke(null, obj.toString().trim());
            }
            return type.getConstructor(Object.class, RQPExtendedSoapSerializationEnvelope.class)
                    .newInstance(obj, this);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
