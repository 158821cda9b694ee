/*
 * Runs the grid tank map editor screen, which has a left menu of nine command items, a right
 * palette list, and a status bar whose texts are filled through public setters. Menu clicks are
 * routed by item id. Some open dialogs that create, open, save or delete maps stored as ".yaho"
 * files in the map folder under the course directory. Others toggle a display option, and its
 * state is kept in the menu item's own title. The battle-setting item opens a separate activity,
 * and its result is passed back to the map view in onActivityResult. The right palette uses one
 * shared adapter across three list views, only one of them visible at a time, and the chosen
 * palette entry is kept in the items' selected flags.
 */
package com.sylevia.zlgc.course.tank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevia.util.FileUtils;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 栅格坦克地图制作器
 */
public class GridTankMapEditor extends BaseActivity {
	/**
	 * Request code sent with startActivityForResult for the battle-setting screen;
	 * onActivityResult acts only on this code when the result is RESULT_OK.
	 */
	public static final int REQUEST_CODE_BATTLE_SETTING = 1;

	// 地图文件保存的本地关卡包
    public static final String course_folder = "cn.makecode.codetank";

	private int align = 0;
	
	// 左列的数据
	private List<Item> dataLeft;
	
	// 右列当前的数据
	private List<Item> dataRight;
	/**
	 * adLeft draws the fixed menu. adRight is a single adapter shared by the three right lists and
	 * the map view, and selectListView swaps its data.
	 */
	private MyAdapter adLeft, adRight;
	/**
	 * Only one of the three right lists is visible at a time, chosen by currentRight.
	 */
	private ListView lvLeft, lvSquareBlock, lvBarbette, lvTank;
	/**
	 * Most commands go through this view, and getTankMap returning null is the check used for "no
	 * map loaded yet".
	 */
	GridTankMapEditorView mapview;

	/**
	 * Panel hidden while the whole view is shown and made visible again in map view mode.
	 */
	private View info;
	private Button btnRight;
	
	private TextView tv_filename, tv_id, tv_viewmode, tv_playertank, tv_energy, tv_points, tv_viewport_coord;
	
	// 当前右列状态 1:方块 2:炮台 3:坦克
	private int currentRight;
	
	/**
	 * Branches on the item's id, not its position. Toggle items keep their state in their title:
	 * the title is compared with one string resource and swapped for the other. For example, id 5
	 * starts as viewmode_global, so the first click sets viewmode_map and calls showWholeView, and
	 * the second click restores it and calls showMapView.
	 */
	final void clickLeftItem(int position) {
		Item item = dataLeft.get(position);
		if (item.id == 1) { // 新建
			newMap();
		} else if (item.id == 2) { // 打开...
			loadMap();
		} else if (item.id == 3) { // 保存
			saveMap();
		} else if (item.id == 4) { // 删除
			deleteMap();
		} else if (item.id == 5) { // 浏览模式
			// With no map loaded the toggle is refused with a toast, so the title never moves out
			// of step with the view.
			if (mapview.getTankMap() == null) {
				Toast.makeText(this, getString(R.string.tankmapeditor_tip_nomap), Toast.LENGTH_SHORT).show();
			} else {
				if (item.title.equals(getString(R.string.tankmapeditor_menu_viewmode_global))) {
					item.title = getString(R.string.tankmapeditor_menu_viewmode_map);
					mapview.showWholeView();
					info.setVisibility(View.INVISIBLE);
				} else {
					item.title = getString(R.string.tankmapeditor_menu_viewmode_global);
					mapview.showMapView();
					info.setVisibility(View.VISIBLE);
				}
				// The title was changed in place, so the adapter must be told to redraw the row.
				adLeft.notifyDataSetChanged();
			}
		} else if (item.id == 6) { // 玩家坦克显示
			if (mapview.getTankMap() == null) {
				Toast.makeText(this, getString(R.string.tankmapeditor_tip_nomap), Toast.LENGTH_SHORT).show();
			} else {
				if (item.title.equals(getString(R.string.tankmapeditor_menu_playertype_00))) {
					item.title = getString(R.string.tankmapeditor_menu_playertype_01);
					mapview.setPlayerTankVisible(true);
				} else {
					item.title = getString(R.string.tankmapeditor_menu_playertype_00);
					mapview.setPlayerTankVisible(false);
				}
				adLeft.notifyDataSetChanged();
			}
		} else if (item.id == 7) { // 战斗设置
			// A null bean is handled the same as having no map.
			BattleConditionBean bean = mapview.getBattleConditionBean();
			if (bean != null) {
				Intent intent = new Intent(this, BattleConditionSetting.class);
				intent.putExtra("bean", bean);
				startActivityForResult(intent, REQUEST_CODE_BATTLE_SETTING);
			} else {
				Toast.makeText(this, getString(R.string.tankmapeditor_tip_nomap), Toast.LENGTH_SHORT).show();
			}
		} else if (item.id == 8) { // 地图设置
			showSettingDlg(item);
		} else if (item.id == 9) { // 含空格
			if (mapview.getTankMap() == null) {
				Toast.makeText(this, getString(R.string.tankmapeditor_tip_nomap), Toast.LENGTH_SHORT).show();
			} else {
				if (item.title.equals(getString(R.string.tankmapeditor_menu_no_space))) {
					item.title = getString(R.string.tankmapeditor_menu_com_space);
					// Mode 2 goes with the com_space title and mode 1 with no_space, matching the
					// setModifyMode(1) call in onCreate for the starting title.
					mapview.setModifyMode(2);
				} else {
					item.title = getString(R.string.tankmapeditor_menu_no_space);
					mapview.setModifyMode(1);
				}
				adLeft.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Cycles 1 to 2 to 3 and back to 1; any other value also resets to 1.
	 */
	private void clickRightButton() {
		if (currentRight == 1) {
			currentRight = 2;
		} else if (currentRight == 2) {
			currentRight = 3;
		} else {
			currentRight = 1;
		}
		selectListView(currentRight);
	}
	
	/**
	 * Single-choice toggle. Clicking the selected row clears it, leaving nothing selected;
	 * clicking any other row selects it and clears every other row.
	 */
	final void clickRightItem(int position) {
		Item item = dataRight.get(position);
		if (item.selected) {
			item.selected = false;
		} else {
			for (int i=0; i<dataRight.size(); i++) {
				dataRight.get(i).selected = i == position;
			}
		}
		adRight.notifyDataSetChanged();
	}
	
	/**
	 * Returns map names without the extension, newest first. It returns null when the folder is
	 * missing, unreadable or empty. A folder holding only non-map entries gives an empty list
	 * instead, so callers check for both cases.
	 */
	public static List<String> collectMapFile() {
		String folder = XDApplication.courseDirectory + File.separator + course_folder + File.separator + "map";
		File file = new File(folder);
		File[] files = file.listFiles();
		if (files != null && files.length != 0) {
			// 按修改时间从新到旧排序
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File f1, File f2) {
					// Returns 1 when f1 is older, so newer files sort first.
					return f1.lastModified() < f2.lastModified() ? 1 : -1;
				}
			});
			List<String> list = new ArrayList<String>();
			for (File f : files) {
				if (f.isFile()) {
					String fname = f.getName();
					if (isMapFile(fname)) {
						// For example "level1.yaho" is added as "level1".
						list.add(cut(fname));
					}
				}
			}
			return list;
		} else {
			return null;
		}
	}
	
	// 去掉 ".yaho" 扩展名
	public static String cut(String mapname) {
		// Assumes the name ends in the five-character ".yaho" extension, as isMapFile checks
		// before the call; a shorter name throws StringIndexOutOfBoundsException. Example:
		// "a.yaho" has length 6, so substring(0, 1) gives "a".
		return mapname.substring(0, mapname.length() - 5);
	}
	
	private void deleteMap() {
		// Mode 3 opens the map dialog for deletion.
		showMapDlg(this, 3, null);
	}
	
	final void deleteMap(String mapId) {
		// Builds the same path as loadMap and saveMap, so a name taken from collectMapFile points
		// back to its file.
		File mapFile = new File(XDApplication.courseDirectory + File.separator + course_folder + File.separator + "map" + File.separator + mapId + ".yaho");
		boolean isDeleted = FileUtils.deleteFileIfExists(mapFile);
		Toast.makeText(this, isDeleted ? getString(R.string.tankmapeditor_toast_mapdeleted) : (getString(R.string.tankmapeditor_toast_mapdelete_error) + "\n" + mapId), Toast.LENGTH_SHORT).show();
	}
	
	public static boolean isMapFile(String name) {
		return name.endsWith(".yaho");
	}
	
	public static GridTankMap loadMap(String mapId) {
		// Returns whatever jsonFileToObject gives; showMapDlg treats a null result as a failed
		// load.
		return GridTankMap.jsonFileToObject(XDApplication.courseDirectory + File.separator + course_folder + File.separator + "map" + File.separator + mapId + ".yaho");
	}
	
	private void loadMap() {
		showMapDlg(this, 2, null);
	}
	
	private void newMap() {
		showNewMapDlg();
	}
	
	private void saveMap() {
		if (mapview.getTankMap() == null) {
			Toast.makeText(this, getString(R.string.tankmapeditor_tip_nomap), Toast.LENGTH_SHORT).show();
		} else {
			// Save mode prefills the name box with the file name currently shown.
			showMapDlg(this, 1, tv_filename.getText().toString());
		}
	}
	
	/**
	 * Needs a loaded map, which the caller checks. The battle condition is copied into the map
	 * before serializing so it is written with it. The success flag is returned so the dialog
	 * updates the shown file name only after a successful write.
	 */
	final boolean saveMap(String mapId) {
		String mapPath = XDApplication.courseDirectory + File.separator + course_folder + File.separator + "map" + File.separator + mapId + ".yaho";
		GridTankMap map = mapview.getTankMap();
		map.createBattleCondition(mapview.getBattleConditionBean());
		// Creates the map folder on the first save; without it, writing into a fresh course
		// directory has no parent folder to write to.
		new File(mapPath).getParentFile().mkdirs();
		boolean b = GridTankMap.objectToJsonFile(map, mapPath);
		Toast.makeText(this, b ? getString(R.string.tankmapeditor_toast_mapsaved) : (getString(R.string.tankmapeditor_toast_mapsave_error) + "\n" + mapId), Toast.LENGTH_SHORT).show();
		return b;
	}
	
	public int getAlign() {
		return align;
	}
	
	public int getCurrentRight() {
		return currentRight;
	}
	
	/**
	 * Shows one list, points the shared adapter at the matching item list from the map view, and
	 * labels the switch button. Values other than 1, 2 and 3 change nothing.
	 */
	private void selectListView(int position) {
		if (position == 1) {
			lvSquareBlock.setVisibility(View.VISIBLE);
			lvBarbette.setVisibility(View.GONE);
			lvTank.setVisibility(View.GONE);
			dataRight = mapview.getBlock();
			adRight.setData(dataRight);
			btnRight.setText(R.string.tankmapeditor_list_title_block);
		} else if (position == 2) {
			lvSquareBlock.setVisibility(View.GONE);
			lvBarbette.setVisibility(View.VISIBLE);
			lvTank.setVisibility(View.GONE);
			dataRight = mapview.getBarbette();
			adRight.setData(dataRight);
			btnRight.setText(R.string.tankmapeditor_list_title_barbette);
		} else if (position == 3) {
			lvSquareBlock.setVisibility(View.GONE);
			lvBarbette.setVisibility(View.GONE);
			lvTank.setVisibility(View.VISIBLE);
			dataRight = mapview.getTank();
			adRight.setData(dataRight);
			btnRight.setText(R.string.tankmapeditor_list_title_tank);
		}
	}

	/**
	 * 接收战斗设置页面返回的战斗条件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or unrelated results are ignored; with RESULT_OK the data intent is expected
		// to carry the bean.
		if (requestCode == REQUEST_CODE_BATTLE_SETTING && resultCode == Activity.RESULT_OK) {
			// Read back under the same "bean" key used when the intent was sent.
			BattleConditionBean bean = (BattleConditionBean)data.getSerializableExtra("bean");;
			mapview.setBattleConditionBean(bean);
			Log.i("game", bean.descript());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tankmap_editor);
		mapview = (GridTankMapEditorView)findViewById(R.id.mapview);
		mapview.setHost(this);
		info = findViewById(R.id.info);
		tv_filename = (TextView)findViewById(R.id.filename);
		
		// 地图id按钮
		tv_id = (TextView)findViewById(R.id.id_edit);
		tv_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GridTankMap map = mapview.getTankMap();
				if (map != null) {
					// The numeric id is turned into text for the edit box.
					String id = "" + map.getId();
					showChangeMapIdDlg(v.getContext(), id);
				}
			}
		});

		// 浏览模式按钮
		tv_viewmode = (TextView)findViewById(R.id.viewmode);
		tv_viewmode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mapview.toggleViewMode();
			}
		});

		// 玩家坦克按钮
		tv_playertank = (TextView)findViewById(R.id.playertank);
		tv_playertank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mapview.togglePlayerTankType();
			}
		});

		tv_energy = (TextView)findViewById(R.id.energy);
		tv_points = (TextView)findViewById(R.id.points);
		tv_viewport_coord = (TextView)findViewById(R.id.viewport_coord);
		
		// The ids 1 to 9 are what clickLeftItem branches on, and this order fixes the positions
		// that backToMapView relies on. A color of 0 makes MyAdapter hide the icon.
		dataLeft = new ArrayList<Item>();
		Item i = new Item(1, 0, getString(R.string.tankmapeditor_menu_new));
		dataLeft.add(i);
		i = new Item(2, 0, getString(R.string.tankmapeditor_menu_load));
		dataLeft.add(i);
		i = new Item(3, 0, getString(R.string.tankmapeditor_menu_save));
		dataLeft.add(i);
		i = new Item(4, 0, getString(R.string.tankmapeditor_menu_delete));
		dataLeft.add(i);
		i = new Item(5, 0, getString(R.string.tankmapeditor_menu_viewmode_global));
		dataLeft.add(i);
		i = new Item(6, 0, getString(R.string.tankmapeditor_menu_playertype_00));
		dataLeft.add(i);
		i = new Item(7, 0, getString(R.string.tankmapeditor_menu_battle_setting));
		dataLeft.add(i);
		i = new Item(8, 0, getString(R.string.tankmapeditor_menu_setting));
		dataLeft.add(i);
		i = new Item(9, 0, getString(R.string.tankmapeditor_menu_no_space));
		dataLeft.add(i);
		// Mode 1 matches the no_space title given to item 9 above.
		mapview.setModifyMode(1);
		
		lvLeft = (ListView)findViewById(R.id.left);
		adLeft = new MyAdapter(this, dataLeft);
		lvLeft.setAdapter(adLeft);
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
				clickLeftItem(pos);
			}
		});

		// Created with null data, so getCount is 0 until selectListView fills it; the same
		// instance is handed to the map view and to all three lists.
		adRight = new MyAdapter(this, null);
		mapview.setAdapter(adRight);
		lvSquareBlock = (ListView)findViewById(R.id.right_squaremode);
		lvSquareBlock.setAdapter(adRight);
		lvSquareBlock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
				clickRightItem(pos);
			}
		});
		lvBarbette = (ListView)findViewById(R.id.right_barbettemode);
		lvBarbette.setAdapter(adRight);
		lvBarbette.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
				clickRightItem(pos);
			}
		});
		lvTank = (ListView)findViewById(R.id.right_tankmode);
		lvTank.setAdapter(adRight);
		lvTank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
				clickRightItem(pos);
			}
		});
		btnRight = (Button)findViewById(R.id.right_change);
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRightButton();
			}
		});

		// The editor opens on the block palette.
		currentRight = 1;
		selectListView(currentRight);
	}
	
	public void setEnergyAndPoints(int energy, int points) {
		// Concatenating with "" passes text; setText(int) would treat the number as a resource id.
		tv_energy.setText("" + energy);
		tv_points.setText("" + points);
	}
	
	/**
	 * 设置地图id文本
	 */
	public void setIdText(int id) {
		// For example id 7 shows "ID=7".
		tv_id.setText("ID=" + id);
	}
	
	/**
	 * 设置当前显示的玩家坦克类型,0:霞飞坦克,1:T34坦克,2:虎式坦克,其他:任意坦克
	 */
	public void setPlayerTankType(int type) {
		// Any type other than 0, 1 or 2 shows the generic label.
		if (type == 0) {
			tv_playertank.setText("霞飞坦克");
		} else if (type == 1) {
			tv_playertank.setText("T34坦克");
		} else if (type == 2) {
			tv_playertank.setText("虎式坦克");
		} else {
			tv_playertank.setText("任意坦克");
		}
	}
	
	/**
	 * 设置浏览模式下按键文本
	 */
	public void setViewModeText(int mode) {
		// Default text for any mode other than the three TankMap constants checked below.
		String text = "无限定";
		if (mode == TankMap.map_view_lock) {
			text = "固定地图";
		} else if (mode == TankMap.map_view_north) {
			text = "地图朝北";
		} else if (mode == TankMap.map_view_tank_north) {
			text = "坦克朝北";
		}
		tv_viewmode.setText(text);
	}
	
	public void setViewportCoord(int x1, int y1, int x2, int y2) {
		// For example (0, 0, 800, 600) shows "(0 , 0) (800 , 600)".
		tv_viewport_coord.setText("(" + x1 + " , " + y1 + ") (" + x2 + " , " + y2 + ")");
	}
	
	final void setFileNameText(String fileName) {
		// Null or empty hides the name; newMap passes null so a fresh map shows no file name.
		if (!TextUtils.isEmpty(fileName)) {
			tv_filename.setVisibility(View.VISIBLE);
			tv_filename.setText(fileName);
		} else {
			tv_filename.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Empty input leaves the dialog open. Any non-empty input closes it before parsing, so a bad
	 * number closes it without a change. Integer.valueOf parses base 10 and accepts a leading
	 * minus sign.
	 */
	final void showChangeMapIdDlg(Context ctx, String mapId) {
		final Dialog dlg = new Dialog(ctx, R.style.FullHeightDialog);
		dlg.setContentView(R.layout.curriculum_ab_dlg_edit);
		final EditText edit = (EditText)dlg.findViewById(R.id.edit);
		edit.setText(mapId == null ? "" : mapId);
		edit.setSelection(edit.length());
		
		Button rightBtn = (Button)dlg.findViewById(R.id.rightBtn);
		rightBtn.setText(R.string.tankmapeditor_map_change);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newid = edit.getText().toString();
				if (!TextUtils.isEmpty(newid)) {
					dlg.dismiss();
					// Read at click time; the dialog is only opened while a map exists.
					GridTankMap map = mapview.getTankMap();
					try {
						int newIntId = Integer.valueOf(newid);
						map.setId(newIntId);
						setIdText(newIntId);
					} catch (NumberFormatException e) {
						// Not a number, or too many digits for an int: the id stays as it was.
					}
				}
			}
		});
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
	
	/**
	 * @param mode 1 保存，2 打开，3 删除
	 */
	private void showMapDlg(Context ctx, final int mode, String destMapText) {
		// Mode 1 (save) opens even with no saved maps and hides the list. Modes 2 and 3 need at
		// least one saved map and otherwise show a toast and return.
		final List<String> list = collectMapFile();
		if (mode > 1 && (list == null || list.size() == 0)) {
			Toast.makeText(ctx, getString(R.string.tankmapeditor_tip_nomap), Toast.LENGTH_SHORT).show();
			return;
		}
		final Dialog dlg = new Dialog(ctx, R.style.FullHeightDialog);
		dlg.setContentView(R.layout.curriculum_ab_dlg_edit_list);
		
		final EditText edit = (EditText)dlg.findViewById(R.id.edit);
		if (mode == 1) {
			if (!TextUtils.isEmpty(destMapText)) {
				edit.setText(destMapText);
			}
		} else {
			// The list here is non-null and non-empty, because modes 2 and 3 returned above
			// otherwise; the newest map is prefilled.
			edit.setText(list.get(0));
		}
		edit.setSelection(edit.length());
		
		Button rightBtn = (Button)dlg.findViewById(R.id.rightBtn);
		if (mode == 1) {
			rightBtn.setText(R.string.tankmapeditor_menu_save);
		} else if (mode == 2) {
			rightBtn.setText(R.string.tankmapeditor_menu_load);
		} else if (mode == 3) {
			rightBtn.setText(R.string.tankmapeditor_menu_delete);
		}
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty name does nothing and the dialog stays open.
				String filename = edit.getText().toString();
				if (!TextUtils.isEmpty(filename)) {
					dlg.dismiss();
					if (mode == 1) {
						boolean b = saveMap(filename);
						if (b) {
							setFileNameText(filename);
						}
					} else if (mode == 2) {
						GridTankMap map = loadMap(filename);
						if (map != null) {
							// Before the map is handed to the view, its viewport is set from the
							// map's stored center and the view's current pixel size.
							map.setViewPort(map.getViewCenterX(), map.getViewCenterY(), mapview.getWidth(), mapview.getHeight());
							mapview.loadMap(map);
							setFileNameText(filename);
							Toast.makeText(GridTankMapEditor.this, getString(R.string.tankmapeditor_toast_mapload), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(GridTankMapEditor.this, getString(R.string.tankmapeditor_toast_mapload_error) + "\n" + filename, Toast.LENGTH_SHORT).show();
						}
					} else if (mode == 3) {
						deleteMap(filename);
					}
				}
			}
		});
		
		// Only save mode can arrive here with no list.
		boolean show = list != null && list.size() > 0;
		dlg.findViewById(R.id.list_background).setVisibility(show ? View.VISIBLE : View.GONE);
		ListView lv = (ListView)dlg.findViewById(R.id.list);
		if (show) {
			// Copied into an array so the click handler reads the same names the adapter shows.
			final String[] ss = new String[list.size()];
			for (int i=0; i<list.size(); i++) {
				ss[i] = list.get(i);
			}
			lv.setAdapter(new ArrayAdapter<String>(dlg.getContext(), R.layout.activity_main_item, ss));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
					// Tapping a name only fills the box; the action button still has to be
					// pressed.
					String clickFileName = ss[which];
					edit.setText(clickFileName);
					edit.setSelection(edit.length());
				}
			});
		}
		
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}

	/**
	 * Prefills cell size 50, 22 rows and 40 columns. Both buttons create a map and differ only in
	 * the first argument to newMap, false for the positive button and true for the negative one.
	 * The file name is cleared afterwards.
	 */
	private void showNewMapDlg() {
		ViewGroup root = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.activity_tankmap_editor_new, null);
		final EditText edit_cellsize = (EditText)root.findViewById(R.id.cellsize);
		final EditText edit_rows = (EditText)root.findViewById(R.id.rows);
		final EditText edit_cols = (EditText)root.findViewById(R.id.cols);
		edit_cellsize.setText("50");
		edit_rows.setText("22");
		edit_cols.setText("40");
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.tankmapeditor_menu_new))
				.setView(root)
				.setPositiveButton(getString(R.string.tankmapeditor_dlg_newmap_saved), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							int cellSize = Integer.valueOf(edit_cellsize.getText().toString());
							int rows = Integer.valueOf(edit_rows.getText().toString());
							int cols = Integer.valueOf(edit_cols.getText().toString());
							// The same cell size is passed for width and height, so cells are
							// square.
							mapview.newMap(false, cellSize, cellSize, rows, cols);
							setFileNameText(null);
						} catch (NumberFormatException e) {
							// An empty or too long size field makes no map.
						}
					}
				})
				.setNegativeButton(getString(R.string.tankmapeditor_dlg_newmap_unsaved), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							int cellSize = Integer.valueOf(edit_cellsize.getText().toString());
							int rows = Integer.valueOf(edit_rows.getText().toString());
							int cols = Integer.valueOf(edit_cols.getText().toString());
							mapview.newMap(true, cellSize, cellSize, rows, cols);
							setFileNameText(null);
						} catch (NumberFormatException e) {
							// An empty or too long size field makes no map.
						}
					}
				});
		builder.show();
	}
	
	private void showQuitDlg() {
		new AlertDialog.Builder(GridTankMapEditor.this).setTitle(getString(R.string.tankmapeditor_dlg_quit_title))
				.setMessage(getString(R.string.tankmapeditor_dlg_quit_message))
				.setPositiveButton(getString(R.string.tankmapeditor_dlg_alert_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton(getString(R.string.tankmapeditor_dlg_alert_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	/**
	 * Shows the current map's sizes for reading only: TYPE_NULL stops keyboard input. Rows and
	 * columns come from integer division of the map size by the cell size; for example, a width of
	 * 2000 with cells of 50 gives 40 columns.
	 */
	private void showSettingDlg(Item item) {
		String[] ss = {getString(R.string.tankmapeditor_dlg_setting_0), getString(R.string.tankmapeditor_dlg_setting_1), getString(R.string.tankmapeditor_dlg_setting_2)};
		ViewGroup root = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.activity_tankmap_editor_setting, null);
		final EditText edit_cellsize = (EditText)root.findViewById(R.id.cellsize);
		final EditText edit_rows = (EditText)root.findViewById(R.id.rows);
		final EditText edit_cols = (EditText)root.findViewById(R.id.cols);
		edit_cellsize.setInputType(InputType.TYPE_NULL);
		edit_rows.setInputType(InputType.TYPE_NULL);
		edit_cols.setInputType(InputType.TYPE_NULL);
		if (mapview.getTankMap() != null) {
			int[] cell = mapview.getTankMap().getCellSize();
			edit_cellsize.setText("" + cell[0]);
			// cell[1] is the cell height and cell[0] the cell width, so rows use height and
			// columns use width.
			edit_rows.setText("" + (mapview.getTankMap().getHeight() / cell[1]));
			edit_cols.setText("" + (mapview.getTankMap().getWidth() / cell[0]));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(GridTankMapEditor.this).setTitle(getString(R.string.tankmapeditor_menu_setting))
				.setView(root);
		
		builder.show();
	}
	
	/**
	 * Row model shared by the menu and the palettes. id routes menu clicks, a color of 0 hides the
	 * swatch, a type above 0 enlarges it, and selected highlights the row.
	 */
	static class Item {
		int id;
		int color;
		String title;
		int type;
		boolean selected;
		public Item(int id, int color, String title) {
			this.id = id;
			this.color = color;
			this.title = title;
		}
		public Item(int id, int color, String title, int type) {
			this.id = id;
			this.color = color;
			this.title = title;
			this.type = type;
		}
	}
	
	/**
	 * A null list behaves as empty. Rows are recycled through ViewHolder tags. setData swaps the
	 * list without a redraw, so callers trigger one when needed.
	 */
	class MyAdapter extends BaseAdapter {
		private List<Item> data;
		private LayoutInflater mInflater = null;
		MyAdapter(Context context, List<Item> data) {
			mInflater = LayoutInflater.from(context);
			this.data = data;
		}
		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}
		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}
		@Override
		public View getView(int position, View v, ViewGroup p) {
			ViewHolder h = null;
			// A recycled row already carries its holder, so the child lookups run only once per
			// inflated row.
			if (v == null) {
				h = new ViewHolder();
				v = mInflater.inflate(R.layout.activity_main_item_color, null);
				h.img = (ImageView)v.findViewById(R.id.image);
				h.title = (TextView)v.findViewById(R.id.title);
				h.bg = v.findViewById(R.id.bg);
				v.setTag(h);
			} else {
				h = (ViewHolder)v.getTag();
			}
			Item i = data.get(position);
			if (i.color != 0) {
				h.img.setVisibility(View.VISIBLE);
				h.img.setBackgroundColor(i.color);
				if (i.type > 0) {
					// Both branches set the scale because a recycled row may still hold the scale
					// of the item it showed before.
					h.img.setScaleX(1.5f);
					h.img.setScaleY(1.5f);
				} else {
					h.img.setScaleX(1f);
					h.img.setScaleY(1f);
				}
			} else {
				h.img.setVisibility(View.GONE);
			}
			h.title.setText(i.title);
			// The transparent color clears any highlight left over on a recycled row.
			h.bg.setBackgroundColor(i.selected ? 0xFF515151 : 0x00000000);
			return v;
		}
		
		public void setData(List<Item> data) {
			// No notifyDataSetChanged here; callers such as clickLeftItem and clickRightItem
			// notify the adapter after changing data.
			this.data = data;
		}
		
		class ViewHolder {
			ImageView img;
			TextView title;
			View bg;
		}
	}

	/**
	 * Position 4 in the left list is the view-mode item (id 5), because onCreate adds ids 1, 2, 3,
	 * 4, 5, 6, 7, 8, 9 in that order, so this toggles the view mode rather than deleting.
	 */
	public void backToMapView(){
		clickLeftItem(4);
	}
}
