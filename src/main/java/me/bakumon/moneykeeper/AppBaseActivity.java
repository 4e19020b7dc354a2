package me.bakumon.moneykeeper;

/**
 * APP BaseActivity
 *
 */
public class AppBaseActivity extends BaseActivity {


}
