/*
 * Builds a LimitField whose formatter accepts only unsigned digit strings, with at most decimal
 * digits after one optional '.', a length limit and optional minimum and maximum. Every
 * constructor passes its length, decimal and bounds to NumericFormatter. A decimal of 0 selects
 * integer checking and leaves text unformatted; any other value selects decimal checking and
 * fixed-point formatting.
 */
package gui.tool;

public class NumericField extends LimitField
{
	private static final long serialVersionUID = 1L;

	public NumericField( int length )
	{
		this( length , 0 , null );
	}
	public NumericField( int length , String text )
	{
		this( length , 0 , text );
	}
	public NumericField( int length , int decimal )
	{
		this( length , decimal , null );
	}
	public NumericField( int length , int decimal , String text )
	{
		super( new NumericFormatter( length, decimal ) , text );
	}
	public NumericField( int length , int min , int max )
	{
		// Decimal is 0 here, so validInteger is the check that compares against min and max.
		super( new NumericFormatter( length , 0 , min , max ) , null );
	}
	public NumericField( int length ,  int decimal , double min , double max )
	{
		super( new NumericFormatter( length , decimal , min , max ) , null );
	}

	private static class NumericFormatter implements FieldFormatter
	{
		private int length = 6;
		private int decimal = 2;
		/**
		 * Bounds default to the widest value of each type, so a field built without min and max
		 * checks only length and characters.
		 */
		private int minInt = Integer.MIN_VALUE;		// 最小
		private int maxInt = Integer.MAX_VALUE;		// 最大
		private double minDouble = -Float.MAX_VALUE;	// 最小
		private double maxDouble = Float.MAX_VALUE;	// 最大
		
		public NumericFormatter( int length , int decimal )
		{
			// Bad arguments are adjusted rather than refused: length 2 with decimal 3 becomes
			// length 5, and a negative decimal becomes 0.
			if ( length <= 0 )	length = 1;
			if ( decimal < 0 )	decimal = 0;
			if ( length < decimal ) length = decimal + 2;
			this.length = length;
			this.decimal = decimal;
		}
		public NumericFormatter( int length , int decimal , int min , int max )
		{
			this( length , decimal );
			minInt = min;
			maxInt = max;
		}
		public NumericFormatter( int length , int decimal , double min , double max )
		{
			this( length , decimal );
			// The double bounds are compared only in validdecimal, which valid uses when decimal
			// is above 0.
			minDouble = min;
			maxDouble = max;
		}		
		public boolean valid( String input )
		{
			if( decimal == 0 )	return validInteger( input );
			else				return validdecimal( input );
		}
		
		private boolean validdecimal( String input )
		{
			if( input == null || input.length() == 0 )
				return true;
			if( input.length() > length )
				return false;
			int decpos = input.indexOf( '.' );
			if( decpos >= 0 )
			{
				if( input.indexOf( '.' , decpos+1 ) >= 0 )
					return false;
				int intlength = decpos;
				int declength = input.length()-decpos-1;
				
				// One position of length is kept for the '.', so length 6 with decimal 2 allows
				// three integer digits: "123.45" passes, "1234.5" fails.
				if( intlength > (length - decimal - 1) )
					return false;
				if( declength > decimal )
					return false;
			}
			else
			{
				// Without a '.' the same integer-digit limit applies, so "1234" fails at length 6
				// with decimal 2.
				if( input.length() > (length - decimal  - 1 ))
					return false;
			}
			char[] num = input.toCharArray();
			for( int i = 0 ; i < num.length ; i++ )
			{
				// Only digits and '.' pass, so no sign can be typed.
				if( num[i] > '9' || 
					( ( num[i] < '0' ) && ( num[i] != '.' ) ) )
					return false;
			}
			
			// A leading '.' counts as 0, so ".5" is 0.5.
			double value = Double.parseDouble( "0" + input );
			if( value < minDouble || value > maxDouble )
				return false;

			return true;
		}
		private boolean validInteger( String input )
		{
			if( input == null || input.length() == 0 )
				return true;
			if( input.length() > length )
				return false;
			char[] num = input.toCharArray();
			for( int i = 0 ; i < num.length ; i++ )
			{
				if( num[i] > '9' || num[i] < '0' )
					return false;
			}
			
			// Parsed as a double, so a number beyond the int range is compared, not thrown on.
			double value = Double.parseDouble( input );
			if( value < minInt || value > maxInt )
				return false;
			return true;
		}
		public String format( String input )
		{
			String intstr = "0";
			String decstr = "00000000";
			
			// Integer input is returned unchanged, null included.
			if( decimal == 0 ) return input;
			
			decstr = decstr.substring( 0 , decimal );
			
			if( input == null || input.length() == 0 )
				return intstr + "." + decstr;			
			int pos = input.indexOf( '.' );
			if( pos >= 0 )
			{
				intstr = input.substring( 0 , pos );
				decstr = input.substring( pos+1 , input.length() );
			}
			else
			{
				intstr = input;
			}

			if( intstr == null || intstr.length() == 0 )
				intstr = "0";
			
			// The fraction is padded with zeros and cut to decimal digits, so it is truncated, not
			// rounded. With decimal 2, "1.239" gives "1.23", and "007.5" gives "7.50" once the
			// loop below strips leading zeros down to one.
			decstr = decstr + "00000000";
			decstr = decstr.substring( 0 , decimal );
			
			while( intstr.length() > 1 && intstr.charAt( 0 ) == '0' )
				intstr = intstr.substring( 1 , intstr.length() );

			return intstr + "." + decstr;
		}
	}
}
