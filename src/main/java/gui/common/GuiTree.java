package gui.common;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/** JTree customizations. */
public class GuiTree extends JTree
{
	/**
	Constructs a JTree with a sample model for demonstration
	purposes. After creating the JTree, your application should
	invoke setModel to change the underlying data model.
	@see #setModel(TreeModel)
	*/
	public GuiTree()
	{
		super();
		// Runs after the superclass constructor, so the check sees the tree as constructed under
		// the current look and feel.
		guiInit();
	}

	/**
	Constructs a JTree with each element of the
	specified array as the child of a new root node which is not displayed.
	By default, the tree defines a leaf node as any node without children.
	@see TreeNode#isLeaf
	@param value an array of Object
	to use as children in building a new root node
	*/
	public GuiTree(Object[] value)
	{
		super(value);
		guiInit();
	}

	/**
	Constructs a JTree with each
	element of the specified Vector as the
	child of a new root node which is not displayed. By default, the
	tree defines a leaf node as any node without children.
	@see TreeNode#isLeaf
	@param value a Vector
	to use as children in building a new root node
	*/
	public GuiTree(Vector value)
	{
		super(value);
		guiInit();
	}

	/**
	Constructs a JTree created from a Hashtable which
	does not display with root.
	Any Vector in the tree appears as a node with the values of the
	vector as children.
	@see TreeNode#isLeaf
	@param value a Hashtable
	to use as children in building a new root node
	*/
	public GuiTree(Hashtable value)
	{
		super(value);
		guiInit();
	}

	/**
	Constructs a JTree
	with the specified TreeNode as its root,
	which displays the root node.
	By default, the tree defines a leaf node as any node without children.
	@param root a TreeNode object
	*/
	public GuiTree(TreeNode root)
	{
		super(root);
		guiInit();
	}

	/**
	Constructs a JTree
	with the specified TreeNode as its root, which
	displays the root node and which decides whether a node is a
	leaf node in the specified manner.
	@param root a TreeNode object
	@param asksAllowsChildren if false, any node without
	children is a leaf node;
	if true, only nodes that do not allow children are leaf nodes
	*/
	public GuiTree(TreeNode root, boolean asksAllowsChildren)
	{
		super(root, asksAllowsChildren);
		guiInit();
	}

	/**
	Constructs a JTree with newModel as its data model.
	*/
	public GuiTree(TreeModel newModel)
	{
		super(newModel);
		guiInit();
	}

	protected void guiInit()
	{
		// use an angled line for "Metal" look and feel
		if ("Metal".equals(UIManager.getLookAndFeel().getID()))
		{
			// Only the Metal tree UI reads this client property. The look and feel is checked only
			// at construction, so a later switch to Metal gets no angled lines.
			this.putClientProperty("JTree.lineStyle", "Angled");
		}
	}

	public Dimension getPreferredSize()
	{
		Dimension psize = super.getPreferredSize();
		Dimension msize = super.getMinimumSize();
		if ((psize != null) && (msize != null))
		{
			psize.width = Math.max(psize.width, msize.width);
			psize.height = Math.max(psize.height, msize.height);
			return psize;
		}
		else
		{
			return psize;
		}
	}

	/**
	@param value the value of the node.
	@param selected true if the node is selected, else false.
	@param expanded true if the node is expanded, else false.
	@param leaf true if the node is a leaf, else false.
	@param row the row that the node lies on.
	@param hasFocus true if the node has focus, else false.
	@see javax.swing.plaf.basic.BasicTreeUI#getNodeDimensions BasicTreeUI.getNodeDimensions
	@return a String representation of value, never null.
	*/
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// The superclass can return null. Mapping it to an empty string keeps renderers and size
		// calculations from having to handle null.
		String text = super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
		return text != null ? text : "";
	}
}
