/*
 * Tree node built by TlvParser.buildTree, holding a byte position, a label and a text (buildTree
 * gives both the same tag string) and a child list that both constructors create empty, so
 * children can be added directly; the no-argument constructor leaves label and text null.
 */
package tlv;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    public String label;
    public List children;
    public int position;
    public String text;

    public TreeNode(int position, String label, String text) {
        this.position = position;
        this.text = text;
        this.label = label;
        children = new ArrayList();
    }

    public TreeNode() {
    	
        children = new ArrayList();
    }

    public String getText() {
        return text;
    }

    public String getLabel() {
        return this.label;
    }

    public int getPosition() {
        return position;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
