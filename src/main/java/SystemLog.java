/*
 * Writes log entries to a file under a log directory and echoes some of them to standard error,
 * all through static methods. The first out call lazily creates the named logger, turns off parent
 * handlers and attaches a file handler with the Form formatter. The level methods all funnel into
 * out. What reaches the console is set separately by consoleOut, apart from the file logger's
 * level.
 */
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public abstract class SystemLog{
    /**
     * Console verbosity codes for consoleOut; a larger number lets more levels through.
     */
    static int SEVERE=1 , WARNING=2, INFO=3 , FINE=4; 
    static Logger log = null;
    static String logdir = "./log";
    static int consoleOutLevel=INFO;
    
    public static void out(Level level , String entry){
      // If the file handler cannot be made, for example because the log directory does not exist,
      // the exception is printed but log stays set, so later calls skip setup and nothing reaches
      // the file.
      if (log==null){
          try{
            log = Logger.getLogger("copycheck.log");
            log.setUseParentHandlers(false);
            FileHandler hand = new FileHandler(getLogFile());
            hand.setFormatter(new Form());
            log.addHandler(hand);
            // At INFO, FINE records are dropped before reaching the file unless setLevel lowers
            // the level; setLevel needs out to have run once first.
            log.setLevel(Level.INFO);
          }catch(Exception e){ e.printStackTrace();}
      }
      log.log(level,entry);
      _consoleOut(level,entry);
    }
    public static void setLevel(Level level){
        log.setLevel(level);
    }
    public static Logger getLogger(){
        return log;
    }
    public static String getLogDir(){
        return logdir;
    }
    public static String getLogFile(){
        return logdir+"/logs.txt";
    }
    private static void _consoleOut ( Level level , String entry ){
    // SEVERE always prints; with consoleOutLevel INFO, WARNING and INFO print but FINE does not,
    // and with SEVERE (1) only SEVERE prints.
    if (level ==  Level.SEVERE){ _errOut(level , entry); }
    if (consoleOutLevel == WARNING && level == Level.WARNING){_errOut(level ,entry);}
    if (consoleOutLevel == INFO && ( level == Level.WARNING || level == Level.INFO )){_errOut(level , entry);}
    if (consoleOutLevel == FINE && ( level == Level.WARNING || level == Level.INFO || level == Level.FINE) ){ _errOut(level , entry);}
    
    }
    
    private static void _errOut(Level level  , String entry){
        System.err.println(getMark(level)+":"+entry);
    }
    public static void consoleOut(int level){
    consoleOutLevel = level;
    }
    public static void warning(String str){
        out(Level.WARNING, str);
    }
    public static void info(String str){
        out(Level.INFO, str);
    }
    public static void fine(String str){
        out(Level.FINE, str);
    }
    public static void severe(String str){
        out(Level.SEVERE, str);
    }
    public static void error(String str){
        out(Level.SEVERE, str);
    }
    
    public static String getMark(Level level ){
     String type = "ETC";
     if (level == Level.SEVERE) { type = "ERROR"; }
     if (level == Level.WARNING) { type = "WARNING"; }
     if (level == Level.INFO)  { type = "INFO"; }
     if (level == Level.FINE) { type = "FINE"; }
     return type;
    }
    static class Form extends Formatter {
        Date dat=new Date();
        String message;
        Level level;
        String type;
        public synchronized String format(LogRecord record){
            level = record.getLevel();
            dat.setTime(record.getMillis());
            type   = getMark(level);
            // Newlines are stripped so each record stays on one line of the form
            // TYPE::date::message.
            message = record.getMessage().replaceAll("\n", "");
            message = new MessageFormat("{0}").format(message.split("\n"));
            return type+"::"+dat.toString()+"::"+message+"\n";
        }
    }
    
}
