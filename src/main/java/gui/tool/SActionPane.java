package gui.tool;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Row of buttons in a FlowLayout that all share one ActionListener.
 */
public class SActionPane extends JPanel
{
	private static final long serialVersionUID = 1L;
	private ActionListener listener;// 监听器
	/**
	 * 构造器
	 */
	public SActionPane()
	{		
		super( new FlowLayout());
	}
	/**
	 * 添加按钮,添加执行监听器
	 * @param text The text of the button
	 */
	public void addButton( String text )
	{
		JButton bt = new SButton( text );
		// The listener is taken when the button is added, so setActionListener must come first.
		// Buttons added earlier do not get a listener set later.
		bt.addActionListener( listener );
		add( bt );
	}
	/**
	 * 添加按钮
	 * @param text The text of the button
	 * @param enable True for the button to be enabled, false to disabled
	 */
	public void addButton( String text, boolean enable )
	{
		JButton bt = new SButton( text );
		bt.setEnabled( enable );
		bt.addActionListener( listener );
		add( bt );
	}
	/**
	 * 添加按钮
	 * @param comp The SButton component
	 * @param enable True for the button to be enabled, false to disabled
	 */
	public void addButton( SButton comp, boolean enable )
	{
		comp.setEnabled( enable );
		comp.addActionListener( listener );
		add( comp );
	}

	/**
	 * 根据按钮名，返回对应的按钮
	 * @param text 按钮名
	 */
	public SButton getButton( String text )
	{
		SButton bt = null;
		System.out.println("this.getComponentCount()"+this.getComponentCount());
		// Every child is cast to SButton, so only SButton components may be added to this panel.
		// The last button with matching text is returned, or null if none matches.
		for( int i = 0 ; i < this.getComponentCount() ; i++ )
		{
			System.out.println(this.getComponent( i ).getClass().getName());
			System.out.println(((SButton)this.getComponent( i )).getText()+"     "+ text);
			if( ((SButton)this.getComponent( i )).getText().equals( text ) )
			{
				bt = (SButton) this.getComponent( i );
				System.out.println("getButton"+bt);
			}
		}
		return bt;
	}
	
	/**
	 * 设定执行监听器
	 * @param listener ActionListener 执行监听器
	 */
	public void setActionListener( ActionListener listener )
	{
		this.listener = listener;
	}
}
