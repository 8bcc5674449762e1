/*
 * Wraps a read-only HTML editor pane in a view that always shows its vertical scroll bar, with a
 * caption label above it, and exposes both along with text and selection accessors.
 */
import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GUIText extends JPanel {
	JScrollPane panel;
	JEditorPane text;
	JLabel label = new JLabel();

	public GUIText() {
		text = new JEditorPane();
		text.setContentType("text/html");
		text.setEditable(false);
		panel = new JScrollPane(text);
		panel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		this.setLayout(new BorderLayout());
		this.add("North",label);
		this.add("Center",panel);
		this.setVisible(true);
	}

	public void setLabel(String label){
		this.label.setText(label);
	}
	
	public String getLabelText(){
		return label.getText();
	}
	

	public void setText(String html) {
		this.text.setText(html);
		// Moves the caret to the start after new content is set.
		this.text.select(0,0);
	}

	public String getText() {
		return text.getText();
	}

	public JEditorPane getEditorPane() {
		return text;
	}

	public JLabel getLabel() {
		return label;
	}

	public String getSelectedText() {
		String selectedText = text.getSelectedText();
		if (selectedText == null) {
			return "";
		} else {
			// Returns "" when nothing is selected; the greedy pattern strips from the first "<" to
			// the last ">" on a line, so "a<b>c<d>e" gives "ae".
			return selectedText.replaceAll("<.*>", "");
		}
	}

	public JEditorPane getJEditorPane() {
		return text;
	}

}
