/*
 * Holds the user-interface text of the program in two languages as shared static tables. Each
 * table is a String[2][99] array. The first index picks the language: 0 for the Chinese text and 1
 * for the English text. The second index picks the entry, so menuItems[1][2] reads "Report". The
 * tables start filled with null, and only populate() stores text in them, so it must run before
 * any lookup; every slot it does not assign stays null. Text for a given meaning sits at the same
 * second index in both languages, so switching language only changes the first index.
 */
package unnamed;

/**
 * Static-only holder: all state is in the public static arrays below, which any code can read or
 * overwrite. Nothing here records which language is current; the caller supplies that index on
 * every lookup.
 */
public final class BilingualStrings {
    // Translation tables: first index selects the language, second the entry
   
   
    public static String[][] loginAction= new String[2][99];
    /**
     * Each table allows 99 entries per language, indices 0 to 98. A second index outside 0 to 98,
     * or a language index other than 0 or 1, throws ArrayIndexOutOfBoundsException.
     */
    public static String[][] userLabel= new String[2][99];
    public static String[][] passwordLabel= new String[2][99];
    public static String[][] okButton= new String[2][99];
    public static String[][] loginButton= new String[2][99];
    public static String[][] logoutButton= new String[2][99];
    public static String[][] exitButton= new String[2][99];
    public static String[][] selectButton= new String[2][99];
    /**
     * populate() sets only entries 0 and 1 here: the failed-login message and the
     * incomplete-login-information message.
     */
    public static String[][] loginMessages= new String[2][99];
    
    
    /**
     * populate() fills indices 0 to 9, one per main menu entry, and indices 10 to 98 remain null.
     */
    public static String[][] menuItems= new String[2][99];
    /**
     * This is the largest table: populate() fills indices 0 to 80, which leaves 81 to 98 null and
     * free for new entries without resizing.
     */
    public static String[][] labels= new String[2][99];
    public static String[][] dateLabels= new String[2][99];
    public static String[][] pageLabels= new String[2][99];
    public static String[][] inputErrors= new String[2][99];
    public static String[][] processingMessage= new String[2][99];
  
    // Define the translations
   
public static void populate() 
{    
	
    //LoginPage
    // Chinese is index 0, English is index 1
    loginAction[0][0] = "登入"; loginAction[1][0] = "login";	
    // Each line stores one meaning in both languages at the same entry index, with Chinese at [0]
    // and English at [1]. Calling populate() again reassigns every slot listed here, which
    // replaces any value that other code wrote into those slots in the meantime.
    userLabel[0][0] = "用户"; userLabel[1][0] = "user:";		
    passwordLabel[0][0] = "密码:"; passwordLabel[1][0] = "password:";	
    okButton[0][0] ="好的"; okButton[1][0] = "Ok";	
    loginButton[0][0] = "登录"; loginButton[1][0] = "Login";   
    logoutButton[0][0] = "退出登录"; logoutButton[1][0] = "Logout"; 
    exitButton[0][0] = "退出"; exitButton[1][0] = "Exit"; 
    selectButton[0][0] = "选择"; selectButton[1][0] ="Select";
    
    loginMessages[0][0] = "登录出错，请检查账号或密码"; loginMessages[1][0] = "Login error, please check your account or password.";
    loginMessages[0][1] = "请输入完整的登录信息"; loginMessages[1][1] = "Please enter complete login information";
    
    
  //MainPage
    // Chinese is index 0, English is index 1
    
    menuItems[0][0] = "下注"; menuItems[1][0] = "Bet";
    menuItems[0][1] = "投注历史"; menuItems[1][1] = "Bet History";
    menuItems[0][2] = "报表"; menuItems[1][2] = "Report";
    menuItems[0][3] = "中奖"; menuItems[1][3] = "Winning";
    menuItems[0][4] = "开奖结果"; menuItems[1][4] = "Draw Result";
    menuItems[0][5] = "投注统计"; menuItems[1][5] = "Bet Statistics";
    menuItems[0][6] = "账户统计"; menuItems[1][6] = "Account Statistics";
    menuItems[0][7] = "转账"; menuItems[1][7] = "Transfer";
    menuItems[0][8] = "字花"; menuItems[1][8] = "Means";
    menuItems[0][9] = "其他"; menuItems[1][9] = "Others";

 // Chinese is index 0, English is index 1
    labels[0][0] = "查询日期："; labels[1][0] = "Query Date:";
    labels[0][1] = "发送"; labels[1][1] = "Send";
    labels[0][2] = "开始日期："; labels[1][2] = "Start Date:";
    labels[0][3] = "结束日期："; labels[1][3] = "End Date:";
    labels[0][4] = "用户："; labels[1][4] = "User:";
    labels[0][5] = "返回"; labels[1][5] = "Back";
    labels[0][6] = "打印"; labels[1][6] = "Print";
    labels[0][7] = "选择"; labels[1][7] = "Select";
    labels[0][8] = "消息"; labels[1][8] = "Message";
    labels[0][9] = "重买"; labels[1][9] = "Buy Again";
    labels[0][10] = "收据"; labels[1][10] = "Receipt";
    labels[0][11] = "查单"; labels[1][11] = "Check Order";
    labels[0][12] = "信息提示"; labels[1][12] = "Message Prompt";
    labels[0][13] = "测试打印机"; labels[1][13] = "Test Printer";
    labels[0][14] = "选择下线"; labels[1][14] = "Select Downline";
    labels[0][15] = "选项"; labels[1][15] = "Option";
    // Indices 16 and 17 hold the two states of one auto-print toggle text, OFF at 16 and ON at 17.
    // Indices 23 and 24 hold the matching enabled and disabled notices.
    labels[0][16] = "自动打印（关闭）"; labels[1][16] = "(OFF) Auto Print";
    labels[0][17] = "自动打印（开）"; labels[1][17] = "(ON) Auto Print";
    labels[0][18] = "搜索电话号码"; labels[1][18] = "Search Phone Number";
    labels[0][19] = "重置"; labels[1][19] = "Reset";
    labels[0][20] = "取消"; labels[1][20] = "Cancel";
    labels[0][21] = "加载中"; labels[1][21] = "Loading....";
    labels[0][22] = "请稍等，正在加载用户信息..."; labels[1][22] = "Please wait while loading user info...";
    labels[0][23] = "自动打印已启用"; labels[1][23] = "Auto Print Enabled";
    labels[0][24] = "自动打印已关闭"; labels[1][24] = "Auto Print Disabled";
    labels[0][25] = "作废页"; labels[1][25] = "Void Page";
    labels[0][26] = "作废号码"; labels[1][26] = "Void Number";
    labels[0][27] = "清除"; labels[1][27] = "Clear";
    labels[0][28] = "主菜单"; labels[1][28] = "Main Menu";
    labels[0][29] = "下一步"; labels[1][29] = "Next";
    labels[0][30] = "重新购买"; labels[1][30] = "Re-buy";
    labels[0][31] = "注单号"; labels[1][31] = "Bet Number";
    labels[0][32] = "短信"; labels[1][32] = "SMS";
    labels[0][33] = "页数"; labels[1][33] = "PageNo";
    labels[0][34] = "搜索电话簿"; labels[1][34] = "Search Phone Book";
    labels[0][35] = "结果类型"; labels[1][35] = "DrawType";
    labels[0][36] = "打印机设置"; labels[1][36] = "Printer Setting";
    labels[0][37] = "打印字体大小"; labels[1][37] = "Printing Font Size";
    labels[0][38] = "修改密码"; labels[1][38] = "Change Password";
    labels[0][39] = "调整投注"; labels[1][39] = "Bet Customize";
    labels[0][40] = "账户管理"; labels[1][40] = "Account Management";

    // From here on, entries are not written in index order, so the order of the lines says nothing
    // about the index. Each slot is chosen only by its explicit second index.
    labels[0][41] = "用户设置"; labels[1][41] = "User Settings";
    labels[0][48] = "设置"; labels[1][48] = "Settings";
    labels[0][42] = "修改密码"; labels[1][42] = "Change Password";
    labels[0][43] = "用户"; labels[1][43] = "User";
    labels[0][44] = "当前密码"; labels[1][44] = "Current Password";
    labels[0][45] = "新密码"; labels[1][45] = "New Password";
    labels[0][46] = "确认密码"; labels[1][46] = "Confirm Password";
    labels[0][47] = "更新"; labels[1][47] = "Update";
    labels[0][48] = "收据"; labels[1][48] = "Recipt";
    labels[0][49] = "电话号码"; labels[1][49] = "Mobile Number";
    labels[0][50] = "转账详情"; labels[1][50] = "Transfer Details";
    labels[0][51] = "输入金额"; labels[1][51] = "Enter Amount";
    labels[0][52] = "提交"; labels[1][52] = "Submit";
    labels[0][53] = "搜寻"; labels[1][53] = "Search";
    labels[0][54] = "下注自定义设置"; labels[1][54] = "Bet Customization setting";
    labels[0][55] = "下注方式"; labels[1][55] = "Bet Method";
    labels[0][56] = "下注类型"; labels[1][56] = "Bet Type";
    labels[0][57] = "下注形式"; labels[1][57] = "Bet Format";
    labels[0][58] = "账号管理"; labels[1][58] = "Account Management";
    labels[0][59] = "新的密码"; labels[1][59] = "New Password";
    labels[0][60] = "状态"; labels[1][60] = "Status";
    labels[0][61] = "用户名称"; labels[1][61] = "Username";
    labels[0][62] = "启用号码废除"; labels[1][62] = "Enable Void signle";
    labels[0][63] = "确认注销"; labels[1][63] = "Confirm Logout";
    labels[0][64] = "您确定要注销吗？"; labels[1][64] = "Are you sure you want to log out?";
    labels[0][65] = "是"; labels[1][65] = "Yes";
    labels[0][66] = "否"; labels[1][66] = "No";
    labels[0][67] = "选择字体大小"; labels[1][67] = "Select Font Size";
    labels[0][68] = "小"; labels[1][68] = "Small";
    labels[0][69] = "普通"; labels[1][69] = "Normal";
    labels[0][70] = "大"; labels[1][70] = "Large";
    labels[0][71] = "正在搜索附近的蓝牙设备..."; labels[1][71] = "Searching for nearby Bluetooth devices...";
    labels[0][72] = "蓝牙打印机"; labels[1][72] = "Bluetooth Printer";
    labels[0][73] = "设备"; labels[1][73] = "Devices";
    labels[0][74] = "搜索完成"; labels[1][74] = "Discovery finished.";
    labels[0][75] = "保存"; labels[1][75] = "Save";
    labels[0][76] = "加载"; labels[1][76] = "Load";
    labels[0][77] = "插入行"; labels[1][77] = "Insert Line";
    labels[0][78] = "删除行"; labels[1][78] = "Delete Line";
    labels[0][79] = "查看收据"; labels[1][79] = "Check Receipt";
    labels[0][80] = ""; labels[1][80] = "";






    
    // dateLabels holds two entries: index 0 for the bet date and index 1 for the draw date.
    dateLabels[0][0] = "下注日期"; dateLabels[1][0] = "Bet Date";
    dateLabels[0][1] = "开彩日期"; dateLabels[1][1] = "Draw Date";
    

    // pageLabels has two entries: index 0 is the page-number prompt and index 1 the find prompt,
    // and each ends in a colon in both languages.
    pageLabels[0][0] = "页数："; pageLabels[1][0] = "Page Number:";
    pageLabels[0][1] = "查找："; pageLabels[1][1] = "Find:";
    
    // processingMessage uses only index 0, and its other 98 slots per language stay null.
    processingMessage[0][0] ="处理中 ...."; processingMessage[1][0] ="Processing....";
    
    
    //Bet page
  
    
      //1. Message Error...
     
      //1.1 DForm check up!!!
      inputErrors[0][0] = "输入错误，第一行必须是D开头，第二行必须是#开头"; 
      // inputErrors is filled in two groups that match the numbered comments above each pair.
      // Indices 0 to 5 are for bet-entry checks, and 6 to 8 are for the change-password form.
      inputErrors[1][0] = "Input error: The first line must start with 'D' and the second line must start with '#'.";

      //1.2 Game Type Error
      inputErrors[0][1] = "输入错误，第一行必须是D,D1,D2,D3,D4";
      inputErrors[1][1] = "Input error: The first line must be D, D1, D2, D3, or D4.";

      //1.3 Bet format error
      inputErrors[0][2] = "行输入错误，投注格式不对";
      inputErrors[1][2] = "Line input error, betting format is incorrect.";

      //1.4 The line based on...
      inputErrors[0][3] = "第";
      // Entry 3 holds only a short prefix word rather than a full sentence, so it is not a
      // complete message when shown alone.
      inputErrors[1][3] = "No.";
      
      //1.5 Please enter...
      inputErrors[0][4] = "请输入起码一个投注，不然无法提交";
      inputErrors[1][4] = "Please enter at least one bet, otherwise you cannot submit.";

      //1.6 Error ...
      inputErrors[0][5] = "出错，请检查网络或服务";
      inputErrors[1][5] = "Error, please check your network or service.";

      //2. Change Password
      //2.1 All fields are required
      inputErrors[0][6] = "所有字段都是必填的";
      // Entry 6 is the text for an incomplete change-password form; 7 and 8 cover a wrong current
      // password and a mismatch between the new and confirmed passwords.
      inputErrors[1][6] = "All fields are required";
      //2.2 Current password incorrect
      inputErrors[0][7] = "当前密码错误";
      inputErrors[1][7] = "Current password is incorrect";
      //2.3 New and confirm password must match
      inputErrors[0][8] = "新密码和确认密码必须相同";
      // Index 8 is the last entry populate() sets in inputErrors, so a new error text would go at
      // index 9 in both language rows.
      inputErrors[1][8] = "New and Confirm Password must match";
  




}



}
