/*
 * Shows an undecorated, centred splash window with a logo, a title and a status line, which a
 * background thread opens and closes. The thread is started at the end of jbInit, which the
 * constructor calls; run makes the window visible and polls the shared status string every 100 ms.
 * Other code updates the status line through setStatus. Passing an empty string shows "Ready" and
 * lets run dispose the window, and interrupting the thread does the same.
 */
package jalrolor.io;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/** The splash pop-up window of JalroLor. It shows the JalroLor logo with
 * some text and a status line. */
final class SplashWindow extends JWindow implements Runnable {
  private JPanel mainPanel = new JPanel();
  private Border etchedBorder;
  private Border bevelBorder;
  private Border compoundBorder;
  private JPanel statusPanel = new JPanel();
  private JLabel statusLabel = new JLabel();
  private BorderLayout statusLayout = new BorderLayout();
  /**
   * Field initializers run in order, so this URL is loaded before the icon on the next line is
   * built from it.
   */
  private URL iconUrl=ClassLoader.getSystemResource("data/images/toolbox.gif");
  private ImageIcon icon = new ImageIcon(iconUrl);
  private BorderLayout mainLayout = new BorderLayout();
  private JPanel contentPanel = new JPanel();
  private JLabel titleLabel = new JLabel();
  private JLabel subtitleLabel = new JLabel(icon);
  private GridBagLayout contentLayout = new GridBagLayout();
  /**
   * Shared with the splash thread, which keeps the window open while this is non-empty; it starts
   * non-empty so the loop does not end at once.
   */
  private String status="State...";
  /**
   * Created with this object as its Runnable, but only started at the end of jbInit, after the
   * layout is built.
   */
  private Thread thread = new Thread(this);

  /** Builds the splash and starts the thread that shows it. */
  public SplashWindow () {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Builds the splash screen's user interface. */
  private void jbInit () throws Exception {
    etchedBorder = BorderFactory.createEtchedBorder(Color.white,
                                                   new Color(142, 142, 142));
    bevelBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,
                                                  Color.white,Color.white,
                                                  new Color(142, 142, 142),
                                                  new Color(99, 99, 99));
    compoundBorder = BorderFactory.createCompoundBorder(bevelBorder,
                                                       etchedBorder);
    mainPanel.setBorder(compoundBorder);
    mainPanel.setLayout(mainLayout);
    statusPanel.setBackground(Color.gray);
    // The zero width is ignored by BorderLayout, which stretches the SOUTH panel across the
    // window; only the 25-pixel height takes effect.
    statusPanel.setMinimumSize(new Dimension(0, 25));
    statusPanel.setPreferredSize(new Dimension(0, 25));
    statusPanel.setLayout(statusLayout);
    statusLabel.setForeground(Color.yellow);
    statusLabel.setMaximumSize(new Dimension(0, 20));
    statusLabel.setMinimumSize(new Dimension(0, 20));
    statusLabel.setPreferredSize(new Dimension(0, 20));
    statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
    statusLabel.setText("State...");
    // Style 1 is bold.
    titleLabel.setFont(new Font("Dialog", 1, 28));
    titleLabel.setForeground(new Color(0, 150, 255));
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setHorizontalTextPosition(SwingConstants.LEADING);
    titleLabel.setText("JalroLor");
    contentPanel.setLayout(contentLayout);
    contentPanel.setBackground(Color.black);
    subtitleLabel.setFont(new Font("Dialog", 1, 18));
    subtitleLabel.setForeground(new Color(0, 150, 255));
    subtitleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    subtitleLabel.setIconTextGap(10);
    subtitleLabel.setText("Automated Reasoning Environment");
    subtitleLabel.setVerticalTextPosition(SwingConstants.TOP);
    this.getContentPane().add(mainPanel, BorderLayout.CENTER);
    mainPanel.add(statusPanel, BorderLayout.SOUTH);
    statusPanel.add(statusLabel, BorderLayout.CENTER);
    mainPanel.add(contentPanel, BorderLayout.CENTER);
    contentPanel.add(subtitleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(5, 0, 0, 0), 0, 0));
    contentPanel.add(titleLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 3, 0), 0, 0));
    // A fixed size is used instead of pack; centering on a 1024x768 screen gives (287, 259).
    this.setSize(450, 250);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size=this.getSize();
    this.setLocation((screenSize.width-size.width)/2,
                     (screenSize.height-size.height)/2);
    // Started last, so that run shows a fully built window.
    thread.start();
  }

  /** Run by the background thread: shows the splash and keeps it open until
   * the status is cleared or the thread is interrupted. */
  public final void run () {
    this.setVisible(true);
    // Each pass sleeps 100 ms, so the window closes at most about one interval after the status
    // becomes empty.
    while( ! status.equals("")) {
      try {
        Thread.sleep(100);
      } catch(InterruptedException e) {
        // An interrupt empties status, which ends the loop on the next check.
        status = "";
      }
    }
    this.dispose();
  }

  /** Sets the status message displayed at the bottom of the splash. An empty
   * message shows "Ready" and closes the splash. */
  public final void setStatus (String newStatus) {
    // A null argument throws NullPointerException here, before status changes.
    if (newStatus.equals("")) {
      statusLabel.setText("Ready");
    } else {
      statusLabel.setText(newStatus);
    }
    // Assigned after the label, so "Ready" is already shown before run sees the empty status and
    // disposes the window.
    status = newStatus;
  }
}
