/*
 * A LimitField whose formatter accepts strings made of digits and any number of dots, such as
 * "1.3.6", up to length characters, and passes text through format unchanged. setWidth fixes the
 * preferred width, with the height taken from GuiSize.FIELD_H.
 */
package gui.tool;

import java.awt.Dimension;

public class OidField extends LimitField
{
	private static final long serialVersionUID = 1L;
	private int width = -1;
	public OidField( int length )
	{
		this( length , 0 , null );
	}
	public OidField( int length , String text )
	{
		this( length , 0 , text );
	}
	public OidField( int length , int decimal )
	{
		this( length , decimal , null );
	}
	public OidField( int length , int decimal , String text )
	{
		super( new OidFormatter( length, decimal ) , text );
	}

	private static class OidFormatter implements FieldFormatter
	{
		private int length = 6;
		
		public OidFormatter( int length , int decimal )
		{
			// Decimal only adjusts length here: a length of 0 or less becomes 6, and a length
			// below decimal becomes decimal + 2.
			if ( length <= 0 )	length = 6;
			if ( decimal < 0 )	decimal = 0;
			if ( length < decimal ) length = decimal + 2;
			this.length = length;
		}
		public boolean valid( String input )
		{
			return validdecimal( input );
		}
		
		private boolean validdecimal( String input )
		{
			if( input == null || input.length() == 0 )
				return true;
			if( input.length() > length )
				return false;
			char[] num = input.toCharArray();
			for( int i = 0 ; i < num.length ; i++ )
			{
				if( num[i] > '9' || 
					( ( num[i] < '0' ) && ( num[i] != '.' ) ) )
					return false;
			}
			return true;
		}

		public String format( String input )
		{
			return input;
		}
	}
	
	public void setWidth(int width){
		this.width = width;
	}
	public Dimension getPreferredSize(){
	    // A width of -1 means none was set, so the inherited preferred size is used.
	    if(width != -1){
	    	return new Dimension(width,GuiSize.FIELD_H);	
	    }
	    return super.getPreferredSize();
	}
}
