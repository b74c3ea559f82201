/*
 * Static helpers for reading DOM trees: they find nodes by tag name, read an element's attribute
 * or first-child text, and print indentation spaces.
 */
package weps.manage;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMUtil
{
	/**
	 * Depth-first search in document order that includes the node itself. It returns the first
	 * match, or null when no node matches.
	 */
	public static Node findNode(Node node, String tagName){
		if (node.getNodeName().equals(tagName)){
			return node;
		}else{
			if (node.hasChildNodes()){
				NodeList children = node.getChildNodes();
				int nChildren = children.getLength();
				for( int i=0; i<nChildren; i++ ){
					Node found = findNode(children.item(i), tagName);
					
					if (found!=null){
						return found;
					}
				}
			}else{
				return null;
			}
		}
		
		return null;
	}
	
	/**
	 * Looks at immediate children only and returns the first one whose name matches, or null.
	 */
	public static Node findNodeInChild(Node node, String tagName){
		if (node.hasChildNodes()){
			NodeList children = node.getChildNodes();
			int nChildren = children.getLength();
			for( int i=0; i<nChildren; i++ ){
				Node found = children.item(i);
				
				if (found.getNodeName().equals(tagName)){
					return found;
				}
			}
		}else{
			return null;
		}
		
		return null;
	}

	public static String getNodeAttribute(Node n, String name){
		String str = null;
		if (n instanceof Element){
			// DOM returns an empty string when the attribute is absent. Null comes back only for a
			// node that is not an Element.
			str = ((Element)n).getAttribute(name);
		}
		return str;
	}
	
	public static String getNodeValue(Node n){
		String str = null;
		if (n instanceof Element && n.hasChildNodes()){
			// For <a>5</a> this gives "5". If the first child is itself an element, DOM gives
			// null.
			str = n.getFirstChild().getNodeValue();
		}
		
		return str;
	}
	
	public static String getNodeValueInChild(Node n, String name){
		String str = null;
		Node n1 = findNodeInChild(n,name);
		if (n1!=null && n1.hasChildNodes()){
			str = n1.getFirstChild().getNodeValue();
		}
		
		return str;
	}
	
	public static void indent(PrintWriter out, int indent){
		for (int i=0; i<indent; i++){
			out.print(' ');
		}
	}

}
