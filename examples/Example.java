/*
 * Builds and shows, on the Swing event thread, a frame holding a sortable table of three sample
 * rows and a Close button. Each row is an Object array. Each column spec pairs an array index with
 * a string, number or date policy, and GuiBasicTablePolicy with GuiArrayAccessor reads the cells
 * through those specs. The list model is wrapped in the sortable model before the table takes it.
 * The Close button and the window's close box both only dispose the frame.
 */
package examples;

import gui.common.GuiButton;
import gui.common.GuiTable;
import gui.common.table.GuiArrayAccessor;
import gui.common.table.GuiBasicSortableTableModel;
import gui.common.table.GuiBasicTablePolicy;
import gui.common.table.GuiColumnSpec;
import gui.common.table.GuiListTableModel;
import gui.common.types.BasicDatePolicy;
import gui.common.types.BasicNumberPolicy;
import gui.common.types.BasicStringPolicy;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Opens a frame with a sortable GuiTable of three policy columns and a GuiButton.
 * A click on a column header sorts the rows by that column.
 */
public class Example {
    public static void main(String[] args) {
        // Swing components are built and shown on the event dispatch thread, so main only queues
        // this work and returns at once.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A raw list of Object arrays; the element positions in each array must match the
                // indexes given to the column specs below.
                List rows = new ArrayList();
                rows.add(new Object[] {"Carol", Integer.valueOf(31), new Date(0L)});
                rows.add(new Object[] {"Alice", Integer.valueOf(42), new Date()});
                rows.add(new Object[] {"Bob", Integer.valueOf(27), new Date(1000000000000L)});

                // The first argument of each spec is the array index it reads, so Name reads
                // element 0, Age element 1 and Since element 2.
                GuiColumnSpec[] specs = new GuiColumnSpec[] {
                    new GuiColumnSpec(0, new BasicStringPolicy("Name", 20)),
                    new GuiColumnSpec(1, new BasicNumberPolicy("Age", 5)),
                    new GuiColumnSpec(2, new BasicDatePolicy("Since")),
                };
                GuiTable table = new GuiTable();
                // The plain list model is wrapped in the sortable model, and the table only ever
                // sees the wrapper.
                table.setModel(new GuiBasicSortableTableModel(new GuiListTableModel(null, rows)));
                table.setTablePolicy(new GuiBasicTablePolicy(specs, new GuiArrayAccessor()));

                // Final so the anonymous listener below can reach the frame it disposes.
                final JFrame frame = new JFrame("Example");
                GuiButton close = new GuiButton("Close");
                close.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        frame.dispose();
                    }
                });
                frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
                frame.getContentPane().add(close, BorderLayout.SOUTH);
                // DISPOSE_ON_CLOSE makes the window's close box act like the Close button, which
                // also only disposes the frame.
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }
}
