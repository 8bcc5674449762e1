/*
 * Shows the system log file in a text area, reloaded by the button or, when auto update is on, by
 * a Swing timer. The panel is the listener for both buttons and the timer, so actionPerformed
 * routes all three sources. The timer starts stopped, and the log is loaded once at construction.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

public class GUISystemLogPanel extends JPanel implements ActionListener {
	JTextArea text;
	boolean loadflag;
	Timer timer;
	int delay = 5000;
	JLabel timerLabel; 

	public GUISystemLogPanel() {
		setLayout(new BorderLayout());
		text = new JTextArea();
		add("Center",new JScrollPane(text));
		JPanel tpanel = new JPanel();
		tpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		add("North",tpanel);
		JButton update = new JButton("最新ログ表示");
		update.setToolTipText("クリックすると最新のログが表示されます．");
		update.setActionCommand("Update");
		update.addActionListener(this);
		timerLabel = new JLabel();
		JButton tgl = new JButton("状態変更");
		tgl.setToolTipText("自動更新のＯＮ，ＯＦＦを切り替えます．\n"
				+"ＯＮにすると，数秒ごとに表示が更新されます．");
		tgl.setActionCommand("TimerToggle");
		tgl.addActionListener(this);
		tpanel.add(update);
		tpanel.add(timerLabel);
		tpanel.add(tgl);
		timer = new Timer(delay,this);
		autoUpdateStop();
		update();
	}
	
	/**
	 * Stopping a running timer first makes start restart it from its initial delay.
	 */
	public void autoUpdateStart(){
		if(timer.isRunning()){
			timer.stop();
		}
		timer.start();
		timerLabel.setText("自動更新： ＯＮ ");
	}
	
	public void autoUpdateStop(){
		timer.stop();
		timerLabel.setText("自動更新：ＯＦＦ");
	}
	
	/**
	 * Takes seconds: 3 becomes 3000 milliseconds.
	 */
	public void setDelay(int sec){
		this.delay = sec*1000;
		timer.setDelay(delay);
	}
	
	public void actionPerformed(ActionEvent ae){
		String cmd = ae.getActionCommand();
		if("Update".equals(cmd)){
			update();
		}else if("TimerToggle".equals(cmd)){
			if(timer.isRunning()){
				autoUpdateStop();
			}else{
				autoUpdateStart();
			}
		}else{
			// Timer events carry neither "Update" nor "TimerToggle", so they land here and reload
			// the log.
			update();
		}
	}

	public void update() {
		try {
			// The whole file is reread each time; a null result leaves the previous text shown.
			String s = JpTextUtil.load(SystemLog.getLogFile());
			if(s!=null){
				text.setText(s);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
