/*
 * Stacks labelled GUIText editors in a grid, appending one per add call and locating them later by
 * position or by label text.
 */
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * JEditPaneの機能を持った複数段の入力ウィンドウを作成してくれるクラス
 *
 */

public class GUIMultiText extends JPanel {

	int row = 2;
	int entryMax = 0;
	
	private Vector<GUIText> texts;
	
	/*
	 *  初期化
	 */
	
	public GUIMultiText(){
		this.init();
	}
	public GUIMultiText(int row){
		this.row = row;
		this.init();
	}
	
	private void init(){
		texts = new Vector<GUIText>();
		// Zero rows lets GridLayout add rows as needed with row columns; with the default of 2,
		// five editors fill three rows.
		setLayout(new GridLayout(0, row));
	}
	
	public void add(){
		texts.add(new GUIText());
		// Each GUIText is kept in texts and also added as a child, so positions in texts follow
		// insertion order.
		this.add(texts.lastElement());
	}
	public void add(String label, String str){
		this.add(label);
		texts.lastElement().setText(str);
	}
	public void add(String label){
		this.add();
		texts.lastElement().setLabel(label);
	}
	
	
	/**
	 * Returns the first matching position or -1; setText(label, str) passes this on, so an unknown
	 * label makes texts.get throw.
	 */
	public int getPos(String label){
		for(int i=0;i<texts.size();i++){
			if(label.equals(texts.get(i).getLabelText())){
				return i;
			}
		}
		return -1;
	}
	
	
	public JEditorPane getEditorPane(int pos){
		return texts.get(pos).getEditorPane();
	}
	
	public void setText(int pos, String str){
		texts.get(pos).setText(str);
	}
	
	public void setText(String label, String str){
		setText(getPos(label), str);
	}
	
	public void setLabelText(int pos, String str){
		texts.get(pos).getLabel().setText(str);
	}
	
	public void setToolTipText(int pos, String str){
		texts.get(pos).getLabel().setToolTipText(str);
	}
	
	public static void main(String args[]){
		GUIMultiText tmp = new GUIMultiText(2);
		JFrame frame = new JFrame();
		frame.add(tmp);
		frame.setVisible(true);

		tmp.add("レポート","あああ");
		tmp.add("レポート２", "あああ");
		tmp.add("レポート３", "あああ");
		
		tmp.setText("レポート２", "いいい");

	}
}
