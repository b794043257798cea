/*
 * Holds app-wide static data: 17 friend slots and one extra contact slot, each a name and number
 * pair. It also holds the name and path of a friends text file. Any activity reads or writes these
 * arrays through the static accessors.
 */
package name.evlavia.telefonpratele;

import java.io.File;

public class Pratele {
    /**
     * Row index is the slot number 0..16; column 0 is the name and column 1 is the number.
     */
    public static String[][] mPritel = new String[17][2];
    public static String[][] mPritelKontakt = new String[1][2];

    public static String souborPratele = "TelefonPratele.txt";
    public static File file = new File("/data/data/name.evlavia.telefonpratele/files/" + souborPratele);

    //getJmeno:
    public static String getJmeno(int i) {
        // An index outside 0..16 throws ArrayIndexOutOfBoundsException.
        return mPritel[i][0];
    }
    //getCislo:
    public static String getCislo(int i) {
        return mPritel[i][1];
    }
    //setPritel
    public static void setPritel(int i,String jmeno,String cislo) {
        mPritel[i][0] = jmeno;
        mPritel[i][1] = cislo;
    }

    //getJmenoKontakt:
    public static String getJmenoKontakt() {
        return mPritelKontakt[0][0];
    }
    //getCisloKontakt:
    public static String getCisloKontakt() {
        return mPritelKontakt[0][1];
    }
    //setPritelKontakt
    public static void setPritelKontakt (String jmeno, String cislo) {
        mPritelKontakt[0][0] = jmeno;
        mPritelKontakt[0][1] = cislo;
    }

    public static void initPratele(){
        int i;
        // The bound 16 matches the 17 rows of mPritel, so every slot gets empty strings instead of
        // null.
        for (i = 0;i <= 16 ;i++){
            setPritel(i,"","");
        }
    }

}
