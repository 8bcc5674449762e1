/*
 * Shows the system log file in a scrolling Swing window, rereading the whole file every 2000 ms on
 * a background thread and replacing the text area's contents each time. The thread is created in
 * the constructor but starts only when startViewing is called, and it keeps looping while loadflag
 * stays true.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * ログをウィンドウ形式で表示するクラス
 *
 */
@SuppressWarnings("serial")
class WinLogView extends JFrame implements Runnable
{
	JTextArea text;
	boolean loadflag;
	int wait = 2000;
	Thread checker;
	String logfilename;
	
	public WinLogView()
	{
		setLayout(new BorderLayout());
		logfilename = SystemLog.getLogFile();
		add("North", new JLabel("システム動作ログ"+logfilename));
		text = new JTextArea();
		add("Center", new JScrollPane(text));
		setTitle("システム動作ログ");
		loadflag = true;
		
		checker = new Thread(this);
	}
	
	public void startViewing()
	{
		checker.start();
	}
	
	public void run()
  {
		// ログファイルを一定間隔で読み直して表示する
		while(loadflag)
		{
			try {
				String content = JpTextUtil.load(logfilename);
				
				text.setText(content);
				Thread.sleep(wait);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
  }

	public static void main(String[] args)
	{
		WinLogView winLog = new WinLogView();
		winLog.setSize(600,400);
		winLog.setVisible(true);
		winLog.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		winLog.startViewing();
	}

}
