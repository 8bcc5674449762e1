/*
 * Shows one TextStoreDB in a window split into top and bottom parts: a read-only, single-column
 * table of the store's keys, sorted, above a text area. A double click on a row loads that key's
 * text into the area. A double click with no row selected reloads the key list. update rebuilds
 * the table from the store each time, so keys added or removed elsewhere only appear after a
 * refresh.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

public class TextStoreDBViewer extends JFrame implements MouseListener{
    TextStoreDB storeDB;
    JTextArea text;
    JTable table;
    Model tableModel;
    
    class Model extends DefaultTableModel{
        Model(String[] name , int length){ super(name , length);}
        /**
         * Cells are read-only, so the user cannot edit the key column.
         */
        public boolean isCellEditable(int row , int col){return false;}
    }
    
    public TextStoreDBViewer(TextStoreDB db){
        this(db , "データベース");
    }
    public TextStoreDBViewer(TextStoreDB db , String title){
        storeDB = db;
        setTitle(title);
        setSize(600,400);
        JSplitPane splitPanes = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        add(BorderLayout.CENTER , splitPanes );
        tableModel = new Model(new String[]{title} , 0);
        table = new JTable(tableModel);
        table.setFillsViewportHeight(true);
        table.addMouseListener(this);
        JScrollPane tableView = new JScrollPane(table);
        tableView.setMinimumSize(new Dimension (0 , 100));
        text = new JTextArea();
        JScrollPane textView = new JScrollPane(text);
        
        // In a vertical split the left component sits on top, so the table is above the text.
        splitPanes.setLeftComponent(tableView);
        splitPanes.setRightComponent(textView);
        update();
        
    }
    private void add(String key){
        tableModel.addRow(new String[]{key});
    }
    private void add(String[] keys){
        // Sorts the caller's array in place before adding rows.
        Arrays.sort(keys);
        for (int i=0 ; i<keys.length ; i++){
            add(keys[i]);
        }
    }
    
    private void clear(){
        while (tableModel.getRowCount()>0) tableModel.removeRow(0);
    }
    
    public void update(){
        // Empties the table and the text area, then refills the rows from a fresh key list.
        clear();
        add(storeDB.getKeyList());
        text.setText("");
    }
    
    public void mouseClicked(MouseEvent e){
        if (e.getClickCount() == 2){
            int row = table.getSelectedRow();
            if (row >=0){
                String item = (String)tableModel.getValueAt(row , 0);
                // The value is read from the store at click time, so it shows the file's current
                // content; a missing key shows null.
                text.setText("KEY:"+item+"\n====================\n"+storeDB.get(item));
                text.setCaretPosition(0);
            }else{
                update();
            }
        }
    }
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mousePressed(MouseEvent e){}
    public void mouseReleased(MouseEvent e){}
    
    public static void main(String[] args){
        if (args.length == 0){
           System.err.println("Usage java TextStoreViewer DBDirectory");
           return;
        }
        TextStoreDB db = new TextStoreDB(args[0]);
        
        TextStoreDBViewer vtb = new TextStoreDBViewer(db);
        vtb.setDefaultCloseOperation(EXIT_ON_CLOSE);
        vtb.setVisible(true);
    }
}
