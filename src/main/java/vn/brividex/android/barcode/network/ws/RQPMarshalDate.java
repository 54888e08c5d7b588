/*
 * Lets a ksoap2 envelope read and write xsd:dateTime elements as java.util.Date once register has
 * added the mapping.
 */
package vn.brividex.android.barcode.network.ws;

import java.io.IOException;
import java.util.Date;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class RQPMarshalDate implements Marshal {
    public Object readInstance(XmlPullParser parser, String arg1, String arg2, PropertyInfo arg3) throws IOException,
            XmlPullParserException {

        // Reads the element's text up to its end tag and converts it with
        // RQPHelper.ConvertFromWebService.
        return RQPHelper.ConvertFromWebService(parser.nextText());
    }

    public void register(SoapSerializationEnvelope desc) {
        desc.addMapping(desc.xsd, "dateTime", Date.class, this);
    }

    public void writeInstance(XmlSerializer writer, Object obj) throws IOException {

        // The object must be a Date or the cast throws. RQPHelper.getDateFormat then formats it as
        // the element text.
        writer.text(RQPHelper.getDateFormat().format((Date)obj));
    }
}
