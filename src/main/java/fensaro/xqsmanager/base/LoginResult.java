/*
 * Login reply read from the server: an error status, the user id and name, and a list of menus,
 * each a name and a code, that the user may use.
 */
package fensaro.xqsmanager.base;

import java.util.List;

/**
 * 登录验证结果：ErrStatus 0 为通过，1 为用户名或密码错误；MenuList 为该用户可用的菜单。
 */
public class LoginResult {

    private int ErrStatus;
    private String UserId;
    private String UserName;
    private List<Menu> MenuList;

    public int getErrStatus() {
        return ErrStatus;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public List<Menu> getMenuList() {
        return MenuList;
    }

    /** 菜单名称和节点编码（见 Constants 的 monitored、operative 等） */
    public static class Menu {

        private String Name;
        private String Code;

        public String getName() {
            return Name;
        }

        public String getCode() {
            return Code;
        }
    }
}
