/*
 * Builds the installer's Swing window, with install-option buttons, a target-folder field and a
 * help menu. Every button sends its action command to this frame's actionPerformed. That method
 * first stores the folder text through Installer.setPath, then either runs the matching
 * installer's installDialog or opens a folder chooser. Any exception, from setup or from an
 * installer, is shown by the static errorDialog, which can also show the full stack trace.
 */
package won983212.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import won983212.Constants;
import won983212.installer.ExtractingInstaller;
import won983212.installer.ForgeInstaller;
import won983212.installer.Installer;
import won983212.installer.VanillaInstaller;

/**
 * The frame is its own listener for the option and browse buttons, and tells them apart only by
 * action command string.
 */
public class InstallerFrame extends JFrame implements ActionListener {
	/**
	 * Holds the target folder text; it is read on every button action rather than kept in a
	 * separate field.
	 */
	private JTextField textField;

	/**
	 * The look and feel is set before any component is created so they all use it, and the frame
	 * is shown only after initGui has packed it.
	 */
	public InstallerFrame() {
		super("한글패치 설치");

		setResizable(false);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setLocationByPlatform(true);
		// If the system look and feel cannot be set, an error dialog appears but construction goes
		// on with the default one.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			errorDialog(e);
		}

		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		JMenu mnInfo = new JMenu("도움말");
		menuBar.add(mnInfo);

		JMenuItem mntmSite = new JMenuItem("제작자 사이트로 이동");
		mntmSite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// An IOException from opening the browser is shown in the error dialog instead
					// of being thrown from the menu handler.
					Desktop.getDesktop().browse(URI.create(Constants.SITE_URL));
				} catch (IOException e1) {
					errorDialog(e1);
				}
			}
		});
		mnInfo.add(mntmSite);

		JMenuItem mntmAbout = new JMenuItem("프로그램 정보..");
		mntmAbout.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The About box uses HTML so the version, Forge id and author values can be shown
				// in bold on separate lines.
				JOptionPane.showMessageDialog(InstallerFrame.this,
						"<html>설치할 한글패치 버전: <b>" + Constants.VERSION + "</b><br>"
								+ "포지 버전: <b>" + Constants.FORGE_ID + "</b><br>"
								+ "제작자 정보: <b>" + Constants.AUTHOR + "</b></html>");
			}
		});
		mnInfo.add(mntmAbout);

		initGui();

		setVisible(true);
	}

	/**
	 * The options sit in a grid of buttons in column 0 and descriptions in column 1. Only rows 2
	 * to 4 are filled, and row 3 is a spacer.
	 */
	public void initGui() {
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(20, 20, 20, 20));
		getContentPane().add(panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		// Column 1 has weight 1.0, so any spare width goes to the descriptions while the buttons
		// keep their preferred width.
		gbl_panel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);

		JButton installNormal = new JButton("일반 설치");
		installNormal.setActionCommand("option_vanilla");
		installNormal.addActionListener(this);
		// The icon is loaded from the classpath root folder /icons, so it must be packaged with
		// the jar.
		installNormal.setIcon(new ImageIcon(InstallerFrame.class.getResource("/icons/normal.png")));
		GridBagConstraints gbc_installNormal = new GridBagConstraints();
		gbc_installNormal.fill = GridBagConstraints.HORIZONTAL;
		gbc_installNormal.insets = new Insets(10, 0, 10, 10);
		gbc_installNormal.gridx = 0;
		gbc_installNormal.gridy = 2;
		panel.add(installNormal, gbc_installNormal);
		// wrapHtml caps the label at 220 px so the long description wraps onto several lines
		// instead of widening the frame.
		JLabel normalLabel = new JLabel(wrapHtml("포지 없이 오직 한글패치만 설치합니다. 이 경우 다른 모드를 쓰지 않고 오직 한글패치만 설치하고 싶을 때 선택하는 옵션이며, 가볍다는 장점이 있습니다.", 220));
		GridBagConstraints gbc_normalLabel = new GridBagConstraints();
		gbc_normalLabel.insets = new Insets(0, 0, 5, 0);
		gbc_normalLabel.anchor = GridBagConstraints.WEST;
		gbc_normalLabel.gridx = 1;
		gbc_normalLabel.gridy = 2;
		panel.add(normalLabel, gbc_normalLabel);

		// A 10 px strut in row 3 puts a gap between the two option rows.
		Component verticalStrut = Box.createVerticalStrut(10);
		GridBagConstraints gbc_verticalStrut = new GridBagConstraints();
		gbc_verticalStrut.insets = new Insets(0, 0, 5, 5);
		gbc_verticalStrut.gridx = 0;
		gbc_verticalStrut.gridy = 3;
		panel.add(verticalStrut, gbc_verticalStrut);

		JButton extracting = new JButton("패치 파일 풀기");
		extracting.setActionCommand("option_extract");
		extracting.addActionListener(this);
		extracting.setIcon(new ImageIcon(InstallerFrame.class.getResource("/icons/extract.png")));
		GridBagConstraints gbc_extracting = new GridBagConstraints();
		gbc_extracting.fill = GridBagConstraints.HORIZONTAL;
		gbc_extracting.insets = new Insets(10, 0, 10, 10);
		gbc_extracting.gridx = 0;
		gbc_extracting.gridy = 4;
		panel.add(extracting, gbc_extracting);
		JLabel extractingLabel = new JLabel(wrapHtml("한글패치를 하지 않고 해당 폴더에 설치 파일의 압축을 풉니다.", 220));
		GridBagConstraints gbc_extractingLabel = new GridBagConstraints();
		gbc_extractingLabel.anchor = GridBagConstraints.WEST;
		gbc_extractingLabel.gridx = 1;
		gbc_extractingLabel.gridy = 4;
		panel.add(extractingLabel, gbc_extractingLabel);

		JPanel bottom = new JPanel();
		bottom.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "설치 옵션", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		getContentPane().add(bottom);
		bottom.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		textField = new JTextField();
		textField.setToolTipText("설치할 폴더");
		// The field starts with the default working directory from Installer, so the user can
		// install without browsing.
		textField.setText(Installer.getWorkingDirectory().getAbsolutePath());
		textField.setColumns(30);
		bottom.add(textField);

		JButton findFile = new JButton("찾아보기..");
		findFile.setActionCommand("select_folder");
		findFile.addActionListener(this);
		bottom.add(findFile);

		// Packing here fixes the frame size to its contents, and setResizable(false) keeps it at
		// that size.
		pack();
	}

	/**
	 * Wraps text in an HTML body with a CSS width so a JLabel wraps it. For example, width 220
	 * gives <html><body style='width:220px'>text</body></html>.
	 */
	private final String wrapHtml(String text, int width)
	{
		return new StringBuilder("<html><body style='width:")
				.append(width)
				.append("px'>")
				.append(text)
				.append("</body></html>")
				.toString();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The path is stored on every command, including select_folder, so an installer always
		// gets the field's text as it was at the moment of the click.
		Installer.setPath(textField.getText());
		try {
			if (e.getActionCommand().equals("option_forge")) {
				int op = JOptionPane.showConfirmDialog(this, "포지도 설치하시겠습니까?", "포지 설치", JOptionPane.YES_NO_OPTION);
				// A closed window cancels. Yes installs Forge too; No still installs, without Forge.
				if (op == JOptionPane.CLOSED_OPTION) return; // 창을 닫으면 -1
				
				// Yes installs with Forge and No installs without it, because withForge is true
				// only for YES_OPTION.
				ForgeInstaller installer = new ForgeInstaller();
				installer.setWithForge(op == JOptionPane.YES_OPTION);
				installer.installDialog();
			}else if (e.getActionCommand().equals("option_vanilla")) {
				VanillaInstaller installer = new VanillaInstaller();
				installer.installDialog();
			}else if(e.getActionCommand().equals("option_extract")){
				ExtractingInstaller installer = new ExtractingInstaller();
				installer.installDialog();
			}else if (e.getActionCommand().equals("select_folder")) {
				// The chooser opens at the current field text. A chosen folder replaces that text,
				// and Installer only sees the new path on the next button action.
				JFileChooser file = new JFileChooser(textField.getText());
				file.setDialogTitle("마인크래프트 폴더 선택");
				file.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (file.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
					textField.setText(file.getSelectedFile().getAbsolutePath());
			}
		} catch (Exception ex) {
			// Exceptions from any installer or from the chooser end here, so a failed install
			// shows a dialog instead of ending the event thread.
			errorDialog(ex);
		}
	}

	/**
	 * Static and given no owner frame, so it can be called before the main frame exists, as the
	 * constructor does when the look and feel fails.
	 */
	public static void errorDialog(Exception error) {
		JPanel root = new JPanel();
		// With a null owner the dialog is modeless by default, so this method returns as soon as
		// it is shown.
		final JDialog dialog = new JDialog((Frame) null, "오류");
		dialog.setContentPane(root);
		dialog.setLocationByPlatform(true);
		root.setBorder(new EmptyBorder(15, 15, 15, 15));
		GridBagLayout gbl_root = new GridBagLayout();
		gbl_root.columnWidths = new int[]{0, 0, 0};
		gbl_root.rowHeights = new int[]{0, 0, 0};
		gbl_root.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_root.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		root.setLayout(gbl_root);

		JLabel icon = new JLabel("");
		GridBagConstraints gbc_icon = new GridBagConstraints();
		gbc_icon.insets = new Insets(0, 0, 5, 5);
		gbc_icon.gridx = 0;
		gbc_icon.gridy = 0;
		icon.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
		root.add(icon, gbc_icon);

		// The summary line shows only the exception's toString, and the full trace is kept for the
		// hidden detail area.
		JLabel message = new JLabel("<html>프로그램 실행 중 오류가 발생하였습니다.<br><br>" + error.toString() + "</html>");
		GridBagConstraints gbc_message = new GridBagConstraints();
		gbc_message.anchor = GridBagConstraints.WEST;
		gbc_message.insets = new Insets(0, 10, 15, 0);
		gbc_message.gridx = 1;
		gbc_message.gridy = 0;
		root.add(message, gbc_message);

		JPanel buttonPanel = new JPanel();

		// A new JPanel uses FlowLayout by default, which makes this cast valid. Zero gaps and
		// right alignment push the buttons to the right edge.
		FlowLayout flowLayout = (FlowLayout) buttonPanel.getLayout();
		flowLayout.setVgap(0);
		flowLayout.setHgap(0);
		flowLayout.setAlignment(FlowLayout.RIGHT);
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridwidth = 2;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		root.add(buttonPanel, gbc_panel);

		// 7 rows tall. It sits in a scroll pane in row 2 that starts hidden, so the first packed
		// size leaves the trace out.
		final JTextArea detailedMessage = new JTextArea(7, 0);
		final JScrollPane scroll = new JScrollPane(detailedMessage);
		GridBagConstraints gbc_detailedMessage = new GridBagConstraints();
		gbc_detailedMessage.gridwidth = 2;
		gbc_detailedMessage.fill = GridBagConstraints.BOTH;
		gbc_detailedMessage.gridx = 0;
		gbc_detailedMessage.gridy = 2;
		scroll.setVisible(false);
		root.add(scroll, gbc_detailedMessage);

		// The stack trace is printed into a string buffer so it can be placed in the text area.
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		error.printStackTrace(pw);
		pw.close();
		writer.flush();
		detailedMessage.setEditable(false);
		detailedMessage.setText(writer.toString());
		// Caret 0 keeps the view at the top of the trace, where the exception type and message
		// appear.
		detailedMessage.setCaretPosition(0);
		try {
			writer.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		final JButton detail = new JButton("자세히 >");
		// Toggles the trace and flips the arrow on the button label. The dialog is packed again
		// each time so its size grows or shrinks to fit.
		detail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (scroll.isVisible()) {
					detail.setText("자세히 >");
					scroll.setVisible(false);
				} else {
					detail.setText("자세히 <");
					scroll.setVisible(true);
				}
				dialog.pack();
			}
		});
		buttonPanel.add(detail);
		
		JButton ok = new JButton("확인");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposing closes only this dialog; the main window and the program keep running.
				dialog.dispose();
			}
		});
		buttonPanel.add(ok);

		dialog.pack();
		dialog.setVisible(true);
	}
}
