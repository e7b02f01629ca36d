/*
 * Builds the long-press menu for a file item with six entries and maps each chosen entry to a
 * method on the FileOperation given at construction. The menu is rebuilt each time it opens, with
 * a new shared click listener. The item ids serve only to tell the entries apart inside that
 * listener, and the move entry runs operationCut.
 */
package com.bratanor.xst.file;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.bratanor.xst.R;

/**
 * 文件列表长按菜单：详情、删除、重命名、发送、移动、复制，交给 FileOperation 执行
 */
public class FileContextMenuListener implements View.OnCreateContextMenuListener {

    /**
     * These ids only need to differ from each other within this menu, because the listener
     * switches on them. Display order is set separately in menu.add.
     */
    private static final int MENU_DETAIL = 1;
    private static final int MENU_DELETE = 2;
    private static final int MENU_RENAME = 3;
    private static final int MENU_SEND = 4;
    private static final int MENU_MOVE = 5;
    private static final int MENU_COPY = 6;

    /**
     * Must be non-null, because every handled click calls it without a check.
     */
    private FileOperation operation = null;

    public FileContextMenuListener(FileOperation operation) {
        this.operation = operation;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // One listener serves all six items. Returning true marks the click as handled, and an
        // unknown id returns false so the click is passed on.
        MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case MENU_DETAIL:
                        operation.operationDetail();
                        break;
                    case MENU_DELETE:
                        operation.operationDelete();
                        break;
                    case MENU_RENAME:
                        operation.operationRename();
                        break;
                    case MENU_SEND:
                        operation.operationSend();
                        break;
                    case MENU_MOVE:
                        operation.operationCut();
                        break;
                    case MENU_COPY:
                        operation.operationCopy();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        };
        menu.setHeaderTitle(R.string.operation_title);
        // The fourth argument sets the display order, so the entries appear as detail, delete,
        // rename, send, move, copy. Group 0 puts them all in one group.
        menu.add(0, MENU_DETAIL, 0, R.string.operation_detail).setOnMenuItemClickListener(listener);
        menu.add(0, MENU_DELETE, 1, R.string.operation_delete).setOnMenuItemClickListener(listener);
        menu.add(0, MENU_RENAME, 2, R.string.operation_rename).setOnMenuItemClickListener(listener);
        menu.add(0, MENU_SEND, 3, R.string.operation_send).setOnMenuItemClickListener(listener);
        menu.add(0, MENU_MOVE, 4, R.string.operation_move).setOnMenuItemClickListener(listener);
        menu.add(0, MENU_COPY, 5, R.string.operation_copy).setOnMenuItemClickListener(listener);
    }
}
