/*
 * Keeps an ordered list of strings by extending Vector, adding string-typed wrappers over its add,
 * get, set and remove calls. It also has helpers to copy to and from arrays, join with a
 * delimiter, sort, and drop adjacent duplicates. The main method runs a sequence of these calls
 * and prints the list after each step.
 */
import java.util.Collections;
import java.util.Vector;

public class StringList extends Vector<String>{
    public StringList(){super();}
    /**
     * Appends the array elements in order; a null array throws NullPointerException at
     * strs.length.
     */
    public StringList(String[] strs){
       super();
       addStrArray(strs);
    }
    public boolean addStr(String str){
     return add(str);
    }
    /**
     * Inserts at index i and shifts later elements up; i must be between 0 and size().
     */
    public void addStr(int i , String str){
      add(i , str);
    }
    public void addStrArray(String[] strs){
      for (int i=0 ; i<strs.length ; i++){
        add(strs[i]);
      }
    }
    public String getStr(int n){
      return get(n);
    }
    /**
     * Returns a new array of the current elements, so writing into that array does not change the
     * list.
     */
    public String[] getStrArray(){
        String[] strs = new String[size()];
        for (int i=0 ; i<size() ; i++){
            strs[i] = get(i);
        }
        return strs;
    }
    /**
     * Puts the delimiter between elements, e.g. [a, b, c] with ", " gives "a, b, c"; an empty list
     * gives an empty string.
     */
    public String join(String delimiter){
        if (size()>0){
            String result = get(0);
            for (int i=1 ; i<size() ; i++){
                 result += delimiter + get(i);
            }
            return result;
        }else{
            return "";
        }
    }
    public boolean removeStr(String str){
        return removeElement(str);
    }
    public void removeStrAt(int index){
        removeElementAt(index);
    }
    public String setStr(int index ,  String str){
      return set(index , str);
    }
    public void sort(){
        java.util.Collections.sort(this);
    }
    // 隣り合う重複要素を取り除く(ソート済みを想定)
    public void uniq(){
        if (size()==0){
            return;
        }
        int i=1 ;
        String preStr = getStr(0);
        // i stays put after a removal because the next element shifts into slot i; for [a, a, b,
        // b] the loop removes index 1, then index 2, leaving [a, b].
        while (i<size()){
            if (getStr(i).equals(preStr)){
                removeStrAt(i);
            }else{
                preStr = getStr(i);
                i++;
            }
        }
    }

    public static void main(String[] args){
            StringList sl = new StringList();
            sl.addStr("aaa");
            sl.addStr("bbb");
            sl.addStr("ccc");

            sl.addStr("ddd");
            System.out.println(""+sl);
            sl.removeStr("bbb");
            System.out.println(""+sl);
            String hoge = (sl.getStr(1));
            System.out.println(""+hoge);
            System.out.println(""+sl.size());
            sl.addStrArray(new String[]{"eee" , "fff" , "ggg"});
            System.out.println(""+sl);
            
            sl.addStr(3,"xxx");
            System.out.println(""+sl);
            sl.addStr(2,"eee");
            sl.addStr(0,"xxx");
            System.out.println(""+sl);
            sl.sort();
            System.out.println(""+sl);
            sl.uniq();
            System.out.println(""+sl);

    }
}
