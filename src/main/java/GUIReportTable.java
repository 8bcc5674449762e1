/*
 * Table model of report files in four columns, Path, Name, State and Eval, where Path (column 0)
 * is the unique key for each row. Public methods locate a row by path with findRow and read or
 * write cells by column key through columnWithKey, which maps a key name to its index. addReport
 * skips paths already listed, and save and load store only the path column, one UTF-8 line per
 * report, to a list file chosen through GUIFileSelector.
 */
import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class GUIReportTable extends DefaultTableModel{
	
	/**
	 * Parallel to columnNames: a key's array index is its column index, so Path is 0 and Eval is
	 * 3.
	 */
	private static final String[] columnKeys  = { "Path","Name",  "State","Eval"};
	private static final String[] columnNames = { ""    ,"レポート","状態"  ,"評価" };
	
	static final DecimalFormat dformatDouble = new DecimalFormat("##0.00");
	static final DecimalFormat dformatDoubleP = new DecimalFormat("##0%");
	
	public GUIReportTable(){
		super(columnNames,0);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int mColIndex) {
	    return false;
	 }
	
	/**
	 * A key outside columnKeys logs an error and ends the whole process through System.exit; the
	 * trailing return is never reached.
	 */
	private int columnWithKey(String type){
		for ( int i=0; i<columnKeys.length; i++ ){
			if ( columnKeys[i].equals(type) ){
				return i;
			}
		}
		
		SystemLog.error("###Error table type " + type + " was not exists.");
		System.exit(1);
		
		return -1;
	}
	
	private String get(int row,String type){
		Object obj = getValueAt(row, columnWithKey(type));
		
		if ( obj != null ){
			// Cells are assumed to hold Strings; a new row's State and Eval stay null until set.
			return (String)obj;
		}
		return null;
	}
	private void set(int row,String type,String value){
		setValueAt(value, row, columnWithKey(type));
	}
	
	private void setPercent(int row,String type,double percent){
		setValueAt( doubleToPercent(percent), row, columnWithKey(type) );
	}
	
	/**
	 * Negative values mean no score: 0.52 gives "52%", while -1 gives "----".
	 */
	private String doubleToPercent(double percent){
		if ( percent >= 0 ){
			return dformatDoubleP.format(percent);
		}
		return "----";
	}
	
	public boolean set(String url,String type,String value) {
		int row = findRow(url);
		if ( row >= 0 ){
			set(row,type,value);
			return true;
		}
		return false;
	}
	public boolean setPercent(String url,String type,double percent){
		return set(url, type, doubleToPercent(percent) );
	}
	public String get(String url,String type){
		int row = findRow(url);
		if ( row >= 0 ){
			return get(row,type);
		}
		return null;
	}

	public String getPath(int row){
		return (String)getValueAt(row, 0);
	}
	public String[] getAllReport(){
		String[] result = new String[getRowCount()];
		
		for ( int i=0; i<result.length; i++ ){
			result[i] = getPath(i);
		}
		
		return result;
	}
	
	/**
	 * Linear scan comparing exact path strings, so the first matching row is returned; -1 means
	 * not found.
	 */
	public int findRow(String url){
		for ( int l=0; l<getRowCount(); l++ ){
			if ( url.equals(getPath(l)) ){
				return l;
			}
		}
		return -1;
	}
	/**
	 * @param filepath ファイルパス
	 * @return リストに追加したファイルのレコード番号。(0~)
	 */
	public int addReport(String filepath) {
		int row = findRow(filepath);
		// A path already listed is not added twice; its existing row index is returned instead.
		if ( row < 0 ){
			String[] data = new String[columnKeys.length];
			data[0] = filepath;
			data[1] = defaultName(filepath);
			
			addRow(data);
			
			return getRowCount()-1;
		}
		
		return row;
	}
	/**
	 * The last backslash is tried first, then the last slash: "D:/test/a.txt" gives "a.txt", and a
	 * path with neither is returned unchanged.
	 */
	public String defaultName(String path) {
		String out = path;
		int sepPos = path.lastIndexOf("\\");
		
		if ( sepPos < 0 ){
			sepPos = path.lastIndexOf("/");
		}
		if ( sepPos >= 0 ){
			out = path.substring(sepPos+1);
		}
		
		return out;
	}
	public int addReport(File file) {
		return addReport(file.getAbsolutePath());
	}
	public void addReports(String[] filepaths) {
		for (int i=0; i<filepaths.length; i++ ){
			addReport(filepaths[i]);
		}
	}
	public void addReports(File[] files) {
		for (int i=0; i<files.length; i++ ){
			addReport(files[i]);
		}
	}
	
	/**
	 * For a path already listed, this overwrites the existing row's Name, State and Eval.
	 */
	public int addReport(String filepath, String name, String state, String eval) {
		int row = addReport(filepath);
		set(row,"Name",name);
		set(row,"State",state);
		set(row,"Eval", eval);
		return row;
	}
	public int addReport(String filepath, String name, String state, double evalpercent) {
		int row = addReport(filepath);
		set(row,"Name",name);
		set(row,"State",state);
		setPercent(row,"Eval", evalpercent);
		return row;
	}
	
	public int getReportCount() {
		return getRowCount();
	}
	public boolean removeReport(String filepath) {
		int row =  findRow(filepath);
		if ( row < 0 ){
			return false;
		}
		removeRow(row);
		return true;
	}
	
	public void removeAllReport(){
		// The row count is read once and row 0 is removed that many times, since indices shift
		// after each removal.
		int rows = getReportCount();
		
		for ( int i=0; i<rows; i++ ){
			removeRow(0);
		}
	}
	
	public void removeReports(String[] filepaths) {
		for (int i=0; i<filepaths.length; i++ ){
			removeReport(filepaths[i]);
		}
	}
	
	public void print(){
		System.out.print("  ");
		for ( int i=0; i<columnKeys.length; i++ ){
			System.out.print("," + columnKeys[i]);
		}
		System.out.println("");
		
		for ( int i=0; i<getRowCount(); i++ ){
			
			System.out.print( "" + i );
			for ( int j=0; j < columnKeys.length; j++ ){
				System.out.print("," + getValueAt(i, j));
			}
			System.out.println("");
		}
	}

	public void save(Component parent){
		int ans = GUIFileSelector.listFileSave(parent);
		if ( ans == JFileChooser.APPROVE_OPTION ){
			File file = GUIFileSelector.getSelectedFile();
			String fpath = file.getPath();
			
			// ".dat" is added unless the name already ends in that extension, case-insensitively:
			// "list.DAT" stays, while "list" and "list.txt" become "list.dat" and "list.txt.dat".
			int dotPos = fpath.lastIndexOf('.');
			if ( dotPos > 0 ){
				String ext = fpath.substring(dotPos + 1).toLowerCase();
				if ( ! "dat".equals(ext) ){
					fpath += ".dat";
				}
			}else{
				fpath += ".dat";
			}
			
			if ( ! save(fpath) ){
				JOptionPane.showMessageDialog(parent, "保存に失敗しました。\n" + fpath);
			}
		}
	}
	public void load(Component parent){
		int ans = GUIFileSelector.listFileOpen(parent);
		if ( ans == JFileChooser.APPROVE_OPTION ){
			File file = GUIFileSelector.getSelectedFile();
			String fpath = file.getPath();
			if ( ! load(fpath) ){
				JOptionPane.showMessageDialog(parent, "ファイルが開けませんでした。\n" + fpath);
			}
		}
	}
	
	/**
	 * Only paths are written; Name, State and Eval are lost, and load rebuilds Name from each
	 * path.
	 */
	public boolean save(String path){
		String[] reports = getAllReport();
		StringBuffer buffer =new StringBuffer();
		int i;
		

		for ( i=0; i<reports.length; i++ ){
			buffer.append( reports[i] + "\n" );
		}
		
		try(OutputStreamWriter writer= new OutputStreamWriter(
					new FileOutputStream(path),
					"UTF-8")){
			
			writer.write( buffer.toString() );
			return true;
		}catch(Exception e){
			SystemLog.error("Can't Open Listfile "+ path );
			e.printStackTrace();
			return false;
		}
	}
	public boolean load(String path){
		String line;
		try(BufferedReader reader =  new BufferedReader( 
					new InputStreamReader( 
							new FileInputStream(path), 
							"UTF-8") )){
			
			// The list is cleared only after the file has opened, so an open failure keeps the
			// current rows; duplicate lines collapse through addReport.
			removeAllReport();
			while (  (line = reader.readLine()) != null ){
				addReport(line);
			}
			
			
			return true;
		}catch(Exception e){
			SystemLog.error("Can't Open Listfile "+ path );
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Adds five paths, one a duplicate, so four rows result; after one removal the printed count
	 * is 3.
	 */
	public static void main(String[] args){
		GUIReportTable table = new GUIReportTable();
		
		table.addReport("D:/test/test/test.txt");
		table.addReport("D:/test/test/test.txt");
		table.addReport("D:/test/test/test2.txt");
		table.addReport("D:/test/test/test3.txt");
		table.addReport("D:/test/test/test4.txt");
		
		table.set("D:/test/test/test2.txt", "Name", "text2.txt");
		table.setPercent("D:/test/test/test.txt","Eval", 0.52);
		table.setPercent("D:/test/test/test2.txt","Eval", -1);
		
		
		table.removeReport("D:/test/test/test3.txt");
		
		System.out.println("" + table.getReportCount());
		table.print();
	}
}
