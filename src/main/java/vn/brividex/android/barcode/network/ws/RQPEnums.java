/*
 * Defines the enumerations used by the web-service types. Each enum pairs its constants with an
 * integer code equal to the declaration position and offers a fromString lookup. Parsing code,
 * such as the classification and communication-channel types, calls fromString on attribute text.
 * The lookup is an exact, case-sensitive match against constant names. It returns null for any
 * unmatched text and throws NullPointerException when given null, so callers must pass non-null
 * strings.
 */
package vn.brividex.android.barcode.network.ws;

public class RQPEnums 
{	
	/**
	 * Codes run from 0 to 5 in declaration order, and getCode returns that stored number. The
	 * number is not read from ordinal(), although the two coincide here.
	 */
	public enum tradeItemUnitDescriptorListType
    {
		BASE_UNIT_OR_EACH(0),
		PACK_OR_INNER_PACK(1),
		CASE(2),
		DISPLAY_SHIPPER(3),
		PALLET(4),
		MIXED_MODULE(5);
		
		private int code;
		tradeItemUnitDescriptorListType(int cde)
		{
			this.code=cde;
		}
		
		public int getCode()
		{
			return code;
		}

		/**
		 * Compares the text against each name in turn. For example, "CASE" yields CASE with code
		 * 2, while "case" or "Case" yields null.
		 */
		public static tradeItemUnitDescriptorListType fromString(String code)
		{
			if(code.equals("BASE_UNIT_OR_EACH"))
				return BASE_UNIT_OR_EACH;
			else if(code.equals("PACK_OR_INNER_PACK"))
				return PACK_OR_INNER_PACK;
			else if(code.equals("CASE"))
				return CASE;
			else if(code.equals("DISPLAY_SHIPPER"))
				return DISPLAY_SHIPPER;
			else if(code.equals("PALLET"))
				return PALLET;
			else if(code.equals("MIXED_MODULE"))
				return MIXED_MODULE;
			else
				return null;
		}
    }
	
	/**
	 * Party roles carry codes 0 to 23. A new constant needs its own branch in fromString, or
	 * lookups of its name will return null.
	 */
	public enum partyRoleListType
	{
		BILL_TO(0),
		BUYER(1),
		CONSUMER(2),
		CORPORATE_IDENTITY(3),
		DELIVERY_PARTY(4),
		DISTRIBUTOR_AND_OR_BROKER(5),
		INFORMATION_PROVIDER(6),
		INVOICEE(7),
		ISSUER_OF_INVOICE(8),
		LOGISTICS_SERVICE_PROVIDER(9),
		MANUFACTURING_PLANT(10),
		MARK_FOR(11),
		MESSAGE_FROM(12),
		MESSAGE_RECIPIENT(13),
		OPERATOR(14),
		PARTY_TO_RECEIVE_COMMERCIAL_INVOICE(15),
		PAYEE(16),
		PAYER(17),
		SELLER(18),
		SHIP_FROM(19),
		SHIP_TO(20),
		STORE(21),
		SUPPLIER(22),
		WAREHOUSE_AND_OR_DEPOT(23);
		
		private int code;
		partyRoleListType(int cde)
		{
			this.code=cde;
		}
		
		public int getCode()
		{
			return code;
		}

		/**
		 * Uses the same chain of exact comparisons. "SHIP_TO" returns SHIP_TO (code 20), and
		 * unknown roles fall through to null.
		 */
		public static partyRoleListType fromString(String code)
		{
			if(code.equals("BILL_TO"))
				return BILL_TO;
			else if(code.equals("BUYER"))
				return BUYER;
			else if(code.equals("CONSUMER"))
				return CONSUMER;
			else if(code.equals("CORPORATE_IDENTITY"))
				return CORPORATE_IDENTITY;
			else if(code.equals("DELIVERY_PARTY"))
				return DELIVERY_PARTY;
			else if(code.equals("DISTRIBUTOR_AND_OR_BROKER"))
				return DISTRIBUTOR_AND_OR_BROKER;
			else if(code.equals("INFORMATION_PROVIDER"))
				return INFORMATION_PROVIDER;
			else if(code.equals("INVOICEE"))
				return INVOICEE;
			else if(code.equals("ISSUER_OF_INVOICE"))
				return ISSUER_OF_INVOICE;
			else if(code.equals("LOGISTICS_SERVICE_PROVIDER"))
				return LOGISTICS_SERVICE_PROVIDER;
			else if(code.equals("MANUFACTURING_PLANT"))
				return MANUFACTURING_PLANT;
			else if(code.equals("MARK_FOR"))
				return MARK_FOR;
			else if(code.equals("MESSAGE_FROM"))
				return MESSAGE_FROM;
			else if(code.equals("MESSAGE_RECIPIENT"))
				return MESSAGE_RECIPIENT;
			else if(code.equals("OPERATOR"))
				return OPERATOR;
			else if(code.equals("PARTY_TO_RECEIVE_COMMERCIAL_INVOICE"))
				return PARTY_TO_RECEIVE_COMMERCIAL_INVOICE;
			else if(code.equals("PAYEE"))
				return PAYEE;
			else if(code.equals("PAYER"))
				return PAYER;
			else if(code.equals("SELLER"))
				return SELLER;
			else if(code.equals("SHIP_FROM"))
				return SHIP_FROM;
			else if(code.equals("SHIP_TO"))
				return SHIP_TO;
			else if(code.equals("STORE"))
				return STORE;
			else if(code.equals("SUPPLIER"))
				return SUPPLIER;
			else if(code.equals("WAREHOUSE_AND_OR_DEPOT"))
				return WAREHOUSE_AND_OR_DEPOT;
			
			else
				return null;
		}
	}
	
	/**
	 * Constant names are lower case, so fromString matches only "html", "xml" or "text" exactly;
	 * "HTML" returns null.
	 */
	public enum FormatType 
	{
		html(0),
		xml(1),
		text(2);
		
		private int code;
		FormatType(int cde)
		{
			this.code=cde;
		}
		public int getCode()
		{
			return code;
		}
		public static FormatType fromString(String code)
		{
			if(code.equals("html"))
				return html;
			else if(code.equals("xml"))
				return xml;
			else if(code.equals("text"))
				return text;
			else
				return null;
		}
	}
	
	/**
	 * fromString accepts only the three names PCE, GRM and KGM, with codes 0 to 2; any other unit
	 * maps to null.
	 */
	public enum UomType 
	{
		PCE(0),
		GRM(1),
		KGM(2);
		
		private int code;
		UomType(int cde)
		{
			this.code=cde;
		}
		
		public int getCode()
		{
			return code;
		}
		
		public static UomType fromString(String code)
		{
			if(code.equals("PCE"))
				return PCE;
			else if(code.equals("GRM"))
				return GRM;
			else if(code.equals("KGM"))
				return KGM;
			else
				return null;
		}
	}
	
	
	/**
	 * RQPClassificationCodeType defaults to UNSPSC and replaces it with the result of fromString.
	 * That result is null when the attribute holds an unknown name.
	 */
	public enum ClassificationSystemCodeType
	{
		UNSPSC(0),
		ISIC(1),
		GPC(2);
		
		private int code;
		ClassificationSystemCodeType(int cde)
		{
			this.code=cde;
		}
		
		public int getCode()
		{
			return code;
		}
		
		public static ClassificationSystemCodeType fromString(String code)
		{
			if(code.equals("UNSPSC"))
				return UNSPSC;
			else if(code.equals("ISIC"))
				return ISIC;
			else if(code.equals("GPC"))
				return GPC;
			else
				return null;
		}
	}
	
	/**
	 * Channels are numbered 0 to 5. RQPCommunicationChannelType defaults to TELEPHONE, and in
	 * getSimpleValue it writes the constant itself as the attribute value.
	 */
	public enum CommunicationChannelCodeType
	{
		TELEPHONE(0),
		CONSUMER_HOTLINE_NUMBER(1),
		TELEFAX(2),
		EMAIL(3),
		WEBSITE(4),
		MOBILE_WEBSITE(5);
		
		private int code;
		CommunicationChannelCodeType(int cde)
		{
			this.code=cde;
		}
		public int getCode()
		{
			return code;
		}
		
		public static CommunicationChannelCodeType fromString(String code)
		{
			if(code.equals("TELEPHONE"))
				return TELEPHONE;
			else if(code.equals("CONSUMER_HOTLINE_NUMBER"))
				return CONSUMER_HOTLINE_NUMBER;
			else if(code.equals("TELEFAX"))
				return TELEFAX;
			else if(code.equals("EMAIL"))
				return EMAIL;
			else if(code.equals("WEBSITE"))
				return WEBSITE;
			else if(code.equals("MOBILE_WEBSITE"))
				return MOBILE_WEBSITE;
			else
				return null;
		}
		
	}
}
