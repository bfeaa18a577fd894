/*
 * Drives the file-browsing MIDlet on a headless emulated phone: it builds a card root with one
 * subfolder and one file, then fires list rows to walk down into folders and back up through the
 * ".." row, checking the rows shown after each step.
 */
package com.cyravio.fileshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.microedition.lcdui.List;

import org.junit.Test;

import harness.Emulator;

public class FileShareMidletTest {

    /** Fires the selected row and waits until the list shows the given rows. */
    private static void fireAndExpect(final List list, final String[] expected) throws Exception {
        Emulator.key(Emulator.FIRE);
        // Polls every 50 ms for up to 5 seconds, because the list is refreshed some time after the
        // key press.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Arrays.equals(rows(list), expected);
            }
        }, 5000);
    }

    /**
     * Sorted, so expected arrays are written in sort order: ".." before "[+]" folder rows before
     * plain file rows.
     */
    private static String[] rows(List list) {
        String[] rows = new String[list.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getString(i);
        }
        Arrays.sort(rows);
        return rows;
    }

    @Test
    public void scansTheRootsThenBrowsesFoldersAndBackUp() throws Exception {
        File home = Emulator.newHome();
        File root = new File(home, ".microemulator/filesystem/card");
        new File(root, "music/live").mkdirs();
        new File(root, "music/song.txt").createNewFile();

        Emulator.start("com.cyravio.fileshare.FileShareMidlet");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() instanceof List;
            }
        }, 20000);
        List list = (List) Emulator.current();
        assertTrue(Arrays.equals(new String[] {"[+]card/"}, rows(list)));

        fireAndExpect(list, new String[] {"..", "[+]card/music/"});
        // Indexes here follow the list's own order, not the sorted copy that rows returns.
        list.setSelectedIndex(1, true);
        fireAndExpect(list, new String[] {"..", "[+]card/music/live/", "card/music/song.txt"});

        list.setSelectedIndex(0, true);
        fireAndExpect(list, new String[] {"..", "[+]card/music/"});
        list.setSelectedIndex(0, true);
        fireAndExpect(list, new String[] {"[+]card/"});
    }
}
