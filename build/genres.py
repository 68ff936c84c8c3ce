#!/usr/bin/env python3
"""Writes src/main/res from the R names the sources read: layouts with just the views the code looks
up or binds (typed by the casts and bindings), ids, strings, colours, dimens, styles, anims, raw files,
a font copy, and one small solid PNG for each drawable the code sets. It rewrites every file it makes:
run it again after adding code that names new resources (python3 build/genres.py), and redo any
layout fixed by hand."""
import os, re, sys, zlib, struct, collections, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = ROOT + '/src/main/java'
RES = os.environ.get('RES', ROOT + '/src/main/res')
STUBS = ROOT + '/stubs/java'

files = {}
for base in (SRC, STUBS):
    for dp, dn, fn in os.walk(base):
        for f in fn:
            if f.endswith('.java'):
                p = os.path.join(dp, f)
                files[p] = re.sub(r'\bR\s*\.\s*(layout|id|string|drawable|color|dimen|style|anim|raw|mipmap|array|styleable|font|xml)\s*\.\s*(\w+)', r'R.\1.\2', open(p, encoding='utf-8', errors='replace').read().replace('android.R.', 'android_R_'))

# class index: simple name -> set of fqn (project + stubs)
cls_index = collections.defaultdict(set)
file_pkg = {}
for p, t in files.items():
    m = re.search(r'^\s*package\s+([\w.]+)\s*;', t, re.M)
    pkg = m.group(1) if m else ''
    file_pkg[p] = pkg
    name = os.path.basename(p)[:-5]
    if '.' in name:
        continue
    cls_index[name].add(pkg + '.' + name)

ANDROID_WIDGETS = set('''TextView EditText Button ImageView ImageButton ListView GridView LinearLayout RelativeLayout
FrameLayout ScrollView HorizontalScrollView CheckBox RadioButton RadioGroup Spinner ProgressBar SeekBar WebView
Switch ToggleButton TableLayout TableRow RatingBar VideoView ViewFlipper ViewSwitcher TextSwitcher ImageSwitcher
ExpandableListView AutoCompleteTextView MultiAutoCompleteTextView CheckedTextView Chronometer DatePicker TimePicker
NumberPicker CalendarView SearchView TabHost TabWidget AbsoluteLayout GridLayout Gallery SurfaceView TextureView
ViewStub Toolbar Space CompoundButton AdapterView AbsListView ViewGroup View ViewAnimator QuickContactBadge
ZoomControls AnalogClock DigitalClock TextClock StackView AdapterViewFlipper MediaController ActionMenuView'''.split())
ABSTRACT = {'View': 'View', 'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
            'CompoundButton': 'CheckBox', 'AbsSpinner': 'Spinner', 'AbsSeekBar': 'SeekBar',
            'ViewAnimator': 'ViewFlipper', 'AdapterViewAnimator': 'AdapterViewFlipper'}
SUPPORT = {'RecyclerView': 'android.support.v7.widget.RecyclerView', 'ViewPager': 'android.support.v4.view.ViewPager',
           'CardView': 'android.support.v7.widget.CardView', 'SwipeRefreshLayout': 'android.support.v4.widget.SwipeRefreshLayout',
           'NestedScrollView': 'android.support.v4.widget.NestedScrollView', 'DrawerLayout': 'android.support.v4.widget.DrawerLayout',
           'TabLayout': 'android.support.design.widget.TabLayout', 'CoordinatorLayout': 'android.support.design.widget.CoordinatorLayout',
           'AppBarLayout': 'android.support.design.widget.AppBarLayout', 'ConstraintLayout': 'android.support.constraint.ConstraintLayout',
           'CollapsingToolbarLayout': 'android.support.design.widget.CollapsingToolbarLayout',
           'FloatingActionButton': 'android.support.design.widget.FloatingActionButton',
           'NavigationView': 'android.support.design.widget.NavigationView', 'TextInputLayout': 'android.support.design.widget.TextInputLayout',
           'BottomNavigationView': 'android.support.design.widget.BottomNavigationView'}


def resolve(simple, text, pkg):
    """full class name for a view type as the file names it"""
    simple = simple.strip()
    if '.' in simple and simple[0].islower():
        return simple
    outer = simple.split('.')[0]
    m = re.search(r'^\s*import\s+([\w.]+)\.' + re.escape(outer) + r'\s*;', text, re.M)
    if m:
        fq = m.group(1) + '.' + simple
        if fq.startswith('android.widget.') or fq.startswith('android.view.') or fq.startswith('android.webkit.'):
            s = simple.split('.')[-1]
            return ABSTRACT.get(s, s)
        return fq.replace('.' + simple, '.' + simple.replace('.', '$')) if '.' in simple else fq
    if simple in ABSTRACT:
        return ABSTRACT[simple]
    if simple in ANDROID_WIDGETS:
        return simple
    if pkg + '.' + simple in cls_index.get(simple, ()):
        return pkg + '.' + simple
    if simple in SUPPORT and ('import android.support' in text):
        return SUPPORT[simple]
    c = cls_index.get(simple)
    if c and len(c) == 1:
        return next(iter(c))
    if simple in SUPPORT:
        return SUPPORT[simple]
    return 'View'


LOOKUP_PATTERNS = [
    # (Type) x.findViewById(R.id.y)
    re.compile(r'\(\s*([\w.]+)\s*\)\s*(?:[\w.]+\s*\.\s*)?(?:findViewById|getView|findView)\s*\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)'),
    # Type v = x.findViewById(R.id.y)
    re.compile(r'\b([A-Z][\w.]*)(?:<[^>]*>)?\s+\w+\s*=\s*(?:[\w.]+\s*\.\s*)?(?:findViewById|getView)\s*\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)'),
    # butterknife: Utils.findRequiredViewAsType(source, R.id.y, "...", Type.class) / castView / findOptionalViewAsType
    re.compile(r'Utils\.(?:findRequiredViewAsType|castView|findOptionalViewAsType)\s*\(\s*\w+\s*,\s*(?:[\w.]*R)\.id\.(\w+)\s*,\s*"[^"]*"\s*,\s*([\w.]+)\.class'),
]
PLAIN_LOOKUP = re.compile(r'(?:findViewById|findRequiredView|getView|findOptionalView)\s*\(\s*(?:\w+\s*,\s*)?(?:[\w.]*R)\.id\.(\w+)')
BINDVIEW = re.compile(r'@BindView\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)\s*(?:(?:public|private|protected|static|final)\s+)*([\w.]+)(?:<[^>]*>)?\s+\w+')
CONTAINER = re.compile(r'\b(?:replace|add|loadRootFragment|loadMultipleRootFragment)\s*\(\s*(?:[\w.]*R)\.id\.(\w+)\s*,')
ADAPTER_HELPER = re.compile(r'\b(?:helper|holder|baseViewHolder|viewHolder)\s*\.\s*(setText|setImageResource|setImageBitmap|setChecked|setTextColor|setBackgroundRes|setVisible|setGone|setOnClickListener|addOnClickListener|getView)\s*\(\s*(?:[\w.]*R)\.id\.(\w+)')
LAYOUT_REF = re.compile(r'(?:[\w.]*R)\.layout\.(\w+)')
ROOTCAST = re.compile(r'\(\s*([\w.]+)\s*\)\s*(?:[\w.]+(?:\([^()]*\))?\s*\.\s*)*inflate\s*\(\s*(?:\w+\s*,\s*)?(?:[\w.]*R)\.layout\.(\w+)')

layouts = collections.OrderedDict()  # name -> OrderedDict(id -> type)
parent_of = {}  # child id -> parent id, from parentView.findViewById(child) where parentView = findViewById(parent)
VAR_FROM_ID = re.compile(r'\b(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?(?:\w+\s*\.\s*)?findViewById\s*\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)')
NESTED = re.compile(r'\b(\w+)\s*\.\s*findViewById\s*\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)')
BOUND = re.compile(r'target\.(\w+)\s*=\s*Utils\.\w+\(\s*\w+\s*,\s*(?:[\w.]*R)\.id\.(\w+)')
BINDFIELD = re.compile(r'@BindView\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)\s*(?:(?:public|private|protected)\s+)?[\w.<>]+\s+(\w+)')
for _p, _t in files.items():
    _vars = {m.group(1): m.group(2) for m in VAR_FROM_ID.finditer(_t)}
    _vars.update({m.group(2): m.group(1) for m in BINDFIELD.finditer(_t)})
    _twin = _p[:-5] + '_ViewBinding.java'
    if _twin in files:
        _vars.update({m.group(1): m.group(2) for m in BOUND.finditer(files[_twin])})
    for m in NESTED.finditer(_t):
        if m.group(1) in _vars and _vars[m.group(1)] != m.group(2):
            parent_of.setdefault(m.group(2), _vars[m.group(1)])
layout_root = {}
all_ids = set()
file_layouts = {}
orphans = {}  # file -> list of (id,type)
file_found = {}  # file -> its view lookups

def add_view(lay, vid, typ):
    typ = typ.replace('#container', '')
    d = layouts.setdefault(lay, collections.OrderedDict())
    old = d.get(vid)
    if old is None or old == 'View' or (old in ('TextView', 'FrameLayout', 'LinearLayout') and typ not in ('View',)):
        if typ != 'View' or old is None:
            d[vid] = typ

for p, t in files.items():
    pkg = file_pkg[p]
    for m in re.finditer(r'(?:[\w.]*R)\.id\.(\w+)', t):
        all_ids.add(m.group(1))
    lrefs = [(m.start(), m.group(1)) for m in LAYOUT_REF.finditer(t)]
    for _, l in lrefs:
        layouts.setdefault(l, collections.OrderedDict())
    file_layouts[p] = [l for _, l in lrefs]
    for m in ROOTCAST.finditer(t):
        r = resolve(m.group(1), t, pkg)
        # where files cast one layout differently, the more special class (a custom view) wins
        if '.' in r or '.' not in layout_root.get(m.group(2), ''):
            layout_root[m.group(2)] = r
    found = []  # (pos, id, type)
    for pat in LOOKUP_PATTERNS[:2]:
        for m in pat.finditer(t):
            found.append((m.start(), m.group(2), resolve(m.group(1), t, pkg)))
    for m in LOOKUP_PATTERNS[2].finditer(t):
        found.append((m.start(), m.group(1), resolve(m.group(2), t, pkg)))
    # v = x.findViewById(R.id.y) with v declared elsewhere in the file: the declared type
    for m in re.finditer(r'(?<![\w.])(\w+)\s*=\s*(?:\w+\s*\.\s*)?findViewById\s*\(\s*(?:[\w.]*R)\.id\.(\w+)\s*\)', t):
        d = re.search(r'\b([A-Z][\w.]*)(?:<[^>;=]*>)?\s+' + re.escape(m.group(1)) + r'\s*[;=,)]', t)
        if d and d.group(1) not in ('R', 'View', 'Object', 'String', 'Intent', 'Override'):
            found.append((m.start(), m.group(2), resolve(d.group(1), t, pkg)))
    for m in BINDVIEW.finditer(t):
        found.append((m.start(), m.group(1), resolve(m.group(2), t, pkg)))
    for m in PLAIN_LOOKUP.finditer(t):
        found.append((m.start(), m.group(1), 'View'))
    for m in CONTAINER.finditer(t):
        found.append((m.start(), m.group(1), 'FrameLayout#container'))
    for m in ADAPTER_HELPER.finditer(t):
        typ = {'setText': 'TextView', 'setTextColor': 'TextView', 'setImageResource': 'ImageView',
               'setImageBitmap': 'ImageView', 'setChecked': 'CheckBox'}.get(m.group(1), 'View')
        found.append((m.start(), m.group(2), typ))
    if not found:
        continue
    file_found[p] = found
    name = os.path.basename(p)[:-5]
    target_layouts = None
    if name.endswith('_ViewBinding'):
        tgt = p[:-len('_ViewBinding.java')] + '.java'
        tl = file_layouts.get(tgt)
        if tl is None and tgt in files:
            tl = [m.group(1) for m in LAYOUT_REF.finditer(files[tgt])]
        if tl:
            target_layouts = [tl[0]]
        else:
            orphans.setdefault(tgt, []).extend((i, ty) for _, i, ty in found)
            continue
    found.sort()
    for pos, vid, typ in found:
        if target_layouts:
            lay = target_layouts[0]
        elif typ.endswith('#container') and lrefs:
            # a fragment container sits in the screen's own layout, the first one the file names
            lay = lrefs[0][1]
        else:
            prev = [l for lp, l in lrefs if lp < pos]
            if prev:
                lay = prev[-1]
            elif lrefs:
                lay = lrefs[0][1]
            else:
                orphans.setdefault(p, []).append((vid, typ))
                continue
        add_view(lay, vid, typ)

# orphans: classes that look views up in a layout some other file inflates
for p, views in orphans.items():
    cname = os.path.basename(p)[:-5].split('_ViewBinding')[0]
    target = None
    for q, t in files.items():
        if q == p or not file_layouts.get(q):
            continue
        if re.search(r'\b' + re.escape(cname) + r'\b', t):
            target = file_layouts[q]
            break
    if target is None:
        continue
    for vid, typ in views:
        add_view(target[-1] if len(target) == 1 else target[0], vid, typ)

# a layout handed to another class (new Adapter(list, this, R.layout.x)): the views that class looks up
by_name = {}
for q in files:
    by_name.setdefault(os.path.basename(q)[:-5], q)
for q, t in files.items():
    for m in re.finditer(r'new\s+(\w+)\s*(?:<[^>]*>)?\s*\(([^;]*?)(?:[\w.]*R)\.layout\.(\w+)', t):
        cls = by_name.get(m.group(1))
        if cls and cls != q and cls in file_found:
            for _, vid, typ in file_found[cls]:
                add_view(m.group(3), vid, typ)

os.makedirs(RES + '/layout', exist_ok=True)
placed = set()
CONTAINERS = {'LinearLayout', 'RelativeLayout', 'FrameLayout', 'ScrollView', 'HorizontalScrollView', 'TableLayout',
              'TableRow', 'RadioGroup', 'GridLayout', 'ViewFlipper', 'AbsoluteLayout'}


def words(s):
    s = re.sub(r'^(btn|bt|button|tv|txt|text|img|iv|ll|rl|ly|lay|layout|et|edt|edit)_?', '', s)
    s = re.sub(r'([a-z])([A-Z])', r'\1 \2', s).replace('_', ' ').strip()
    return s or 'OK'


def view_xml(vid, typ, indent='    '):
    tag = typ.replace('$', '.')
    a = [f'android:id="@+id/{vid}"']
    if typ == 'View' and re.match(r'(btn|bt)_', vid):
        typ = tag = 'Button'
    full = typ in ('ListView', 'GridView', 'WebView', 'ExpandableListView') or 'Recycler' in typ or 'ViewPager' in typ \
        or 'ListView' in typ or 'GridView' in typ or 'WebView' in typ
    a.append('android:layout_width="match_parent"' if full or typ in CONTAINERS or typ == 'EditText' else 'android:layout_width="wrap_content"')
    # lists, pagers, web pages and other custom views get a fixed height, which holds in any parent
    short = typ.split('.')[-1].split('$')[-1]
    custom = '.' in typ and not short.endswith(('Layout', 'TextView', 'ImageView', 'Button', 'EditText', 'CheckBox'))
    a.append('android:layout_height="200dp"' if full else 'android:layout_height="120dp"' if custom else 'android:layout_height="wrap_content"')
    if typ in ('Button', 'RadioButton', 'CheckBox', 'ToggleButton', 'Switch'):
        a.append(f'android:text="{words(vid)}"')
    if typ == 'ViewStub':
        a.append('android:layout="@layout/view_stub_placeholder"')
    sep = '\n' + indent + '    '
    return f'{indent}<{tag}' + sep + sep.join(a) + ' />\n'


need_stub = False
for lay, views in layouts.items():
    root = layout_root.get(lay, 'LinearLayout')
    root_tag = root.replace('$', '.')
    extra = ' android:orientation="vertical"' if root == 'LinearLayout' else ''
    body = ''
    children = collections.defaultdict(list)
    for vid in views:
        p = parent_of.get(vid)
        if p in views and p != vid and parent_of.get(p) != vid:
            children[p].append(vid)
    # radio buttons belong in the layout's one radio group, or picking one does nothing
    groups = [v for v, t in views.items() if t == 'RadioGroup']
    if len(groups) == 1:
        for vid, typ in views.items():
            if typ == 'RadioButton' and vid not in parent_of:
                children[groups[0]].append(vid)
    nested = {c for cs in children.values() for c in cs}

    def emit(vid, indent):
        global need_stub
        typ = views[vid]
        placed.add(vid)
        if typ == 'ViewStub':
            need_stub = True
        if vid in children and not nested_ok(vid):
            if typ != 'View':
                # a view of its own kind that cannot hold others: its children stand beside it
                out = view_xml(vid, typ, indent)
                for c in children[vid]:
                    out += emit(c, indent)
                return out
            return emit_group(vid, indent)
        out = view_xml(vid, typ, indent)
        if vid in children:
            out = out[:-4] + '>\n' if out.endswith(' />\n') else out
            for c in children[vid]:
                out += emit(c, indent + '    ')
            out += f'{indent}</{typ.replace("$", ".")}>\n'
        return out

    def nested_ok(vid):
        return views[vid] in ('LinearLayout', 'RelativeLayout', 'FrameLayout', 'TableLayout', 'TableRow', 'RadioGroup')

    def emit_group(vid, indent):
        # the code casts this one to a plain view yet looks its children up in it: a layout holds them
        views[vid] = 'LinearLayout'
        return emit(vid, indent)

    short = root.split('.')[-1]
    if not (short.endswith('Layout') or short in CONTAINERS or short.endswith('ScrollView') or short in ('CardView', 'RadioGroup', 'ViewFlipper')):
        # a root of a kind that holds no child views (a list, a grid, a text): it stands alone,
        # and the ids looked up near it go to ids.xml
        views = collections.OrderedDict()
    inner = '        ' if root != 'LinearLayout' and views else '    '
    for vid in list(views):
        if vid not in nested:
            body += emit(vid, inner)
    if inner != '    ':
        # a root of another kind holds one vertical column, so its views do not overlap
        body = ('    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n'
                '        android:orientation="vertical">\n' + body + '    </LinearLayout>\n')
    xml = ('<?xml version="1.0" encoding="utf-8"?>\n'
           f'<{root_tag} xmlns:android="http://schemas.android.com/apk/res/android"\n'
           '    android:layout_width="match_parent"\n    android:layout_height="match_parent"' + extra + '>\n'
           + body + f'</{root_tag}>\n')
    if root not in CONTAINERS and root not in ('LinearLayout',) and views and not root.startswith(('android.support', 'com.', 'in.', 'org.')):
        xml = xml  # leave as is
    open(f'{RES}/layout/{lay}.xml', 'w').write(xml)
if need_stub and 'view_stub_placeholder' not in layouts:
    open(f'{RES}/layout/view_stub_placeholder.xml', 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
        '    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />\n')

# ids not placed in any layout
os.makedirs(RES + '/values', exist_ok=True)
with open(RES + '/values/ids.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in sorted((all_ids - placed) | {'btn_agree', 'btn_back', 'edt_card_no', 'head_large', 'imgView', 'img_suspend',
                                          'll_large_head', 'ly', 'ly_chat_group', 'ly_scan', 'title'}):
        o.write(f'    <item name="{i}" type="id" />\n')
    o.write('</resources>\n')

print('layouts', len(layouts), 'ids', len(all_ids), 'placed', len(placed), 'orphans', len(orphans))

# ---------------- values and files other than layouts ----------------
def refs(kind):
    s = set()
    for t in files.values():
        for m in re.finditer(r'(?:[\w.]*R)\.' + kind + r'\.(\w+)', t):
            s.add(m.group(1))
    return sorted(s)

STRINGS = {
 'account_not_null': '账号不能为空', 'activity_contacts_tel': '联系电话', 'app_name': 'iPortal',
 'can_not_use_future_date': '不能选择未来的日期', 'cash_payment_brand_replace_title': '品牌更换',
 'cash_payment_other_categories_order_list': '其他类别订单', 'cash_payment_other_categories_please_enter_category_remarks': '请输入类别备注',
 'cash_payment_other_categories_please_enter_the_amount_of_payment': '请输入付款金额',
 'cash_payment_other_categories_please_enter_the_reason_for_payment': '请输入付款原因',
 'cash_payment_other_categories_please_exit_and_try_again': '请退出后重试', 'cash_payment_other_categories_title': '其他类别',
 'cash_payment_other_categories_type_select': '选择类别', 'certificate_tip': '请上传证件照片', 'check_dynamic_pwd': '校验动态密码',
 'check_pwd': '校验密码', 'confirm_pwd_not_null': '确认密码不能为空', 'data_error': '数据异常', 'dynamic_code_not_null': '动态码不能为空',
 'forgetpwd_getdynamicpwd': '获取动态密码', 'get_dynamic_pwd': '获取动态密码', 'guide_distribute': '分发指引', 'guide_pic': '指引图片',
 'guide_report': '报到指引', 'guide_shoe': '鞋柜指引', 'input_pwd': '请输入密码', 'internal_recommend_effective_date': '推荐有效日期',
 'internet_error': '网络连接失败', 'modify_pwd_sucess': '密码修改成功', 'netWork_error': '网络异常', 'network_error': '网络异常',
 'new_pwd_not_null': '新密码不能为空', 'no_contract_message': '暂无合同信息', 'no_data': '暂无数据', 'no_data_show': '暂无数据显示',
 'no_hapyyTime_prize_list_message': '暂无中奖记录', 'no_integral_sign_list_message': '暂无签到记录', 'no_integral_sign_message': '暂无签到信息',
 'no_leaveRecords_message': '暂无请假记录', 'no_overtime_working_message': '暂无加班记录', 'no_personnel_changes_message': '暂无异动记录',
 'no_shoe_query_message': '暂无鞋柜信息', 'no_user_info': '没有用户信息', 'not_hot_song_singer': '暂无歌手', 'ok': '确定',
 'performance_error': '绩效查询失败', 'point_message': '提示信息', 'pz_no_leaveRecords_message': '暂无请假记录',
 'pz_no_overtime_working_message': '暂无加班记录', 'pz_not_find_more_info': '没有更多信息', 'pz_server_error': '服务器异常',
 'rationale_camera': '需要相机权限', 'rationale_photo': '需要相册权限', 'rationale_storage': '需要存储权限',
 'recommend_idCard_not_null': '身份证号不能为空', 'recommend_name_not_null': '姓名不能为空', 'recommend_phone_not_null': '手机号不能为空',
 'reminder': '温馨提示', 'result_success': '操作成功', 'salary_error': '工资查询失败', 'salary_provide_account': '请提供账号',
 'scan_tips': '将二维码放入框内', 'security_code_error': '验证码错误', 'security_code_not_null': '验证码不能为空', 'server_error': '服务器异常',
 'server_timeout': '服务器超时', 'set_pwd': '设置密码', 'set_pwd_sucess': '密码设置成功', 'setmessge_check_pwd': '正在校验密码…',
 'setmessge_login_out': '正在退出…', 'setmessge_modify_pwd': '正在修改密码…', 'setmessge_set_new_pwd': '正在设置新密码…',
 'setmessge_upload_headimg': '正在上传头像…', 'setmessge_upload_idcard': '正在上传身份证…', 'square_blue_name': '方块',
 'submit_success': '提交成功', 'sys_date_day': '日', 'sys_date_hours': '时', 'sys_date_minute': '分', 'sys_date_month': '月',
 'sys_date_year': '年', 'talent_praise': '点赞', 'temp_brand_title': '品牌', 'text_begin': '开始', 'title_forgrt_pwd': '忘记密码',
 'title_modify_pwd': '修改密码', 'title_set_new_pwd': '设置新密码', 'today_over_title': '今日已结束', 'vacate_type_success': '请假成功',
 'viewpager_indicator': '%1$d/%2$d',
}
with open(RES + '/values/strings.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in refs('string'):
        o.write(f'    <string name="{n}">{STRINGS.get(n, words(n))}</string>\n')
    o.write('</resources>\n')

def color_for(n):
    l = n.lower()
    named = {'white': '#FFFFFF', 'black': '#000000', 'red': '#E53935', 'blue': '#1E88E5', 'orange': '#FB8C00',
             'yellow': '#FDD835', 'green': '#43A047', 'purple': '#8E24AA', 'gray': '#9E9E9E', 'grey': '#9E9E9E',
             'transparent': '#00000000', 'theme': '#1565C0', 'pink': '#D81B60'}
    if 'transparent' in l:
        return '#00000000' if l in ('transparent',) else '#80000000'
    for k in ('unselected', 'unchecked', 'normal', 'disabled', 'default'):
        if k in l:
            return '#9E9E9E'
    for k in ('selected', 'checked', 'pressed', 'select'):
        if k in l:
            return '#1565C0'
    for k, v in named.items():
        if k in l:
            if 'light' in l and k in ('gray', 'blue'):
                return '#E0E0E0' if k == 'gray' else '#90CAF9'
            return v
    m = re.fullmatch(r'(?:text_|txt_)?([0-9a-f]{3}|[0-9a-f]{6})', l)
    if m:
        return '#' + m.group(1)
    if l.endswith('bg') or 'bg_' in l or 'background' in l:
        return '#F5F5F5'
    if 'text' in l or 'tx' in l:
        return '#333333'
    return '#1565C0'

# colours the libraries define themselves are not written again
lib_res = collections.defaultdict(set)
for d in glob.glob(ROOT + '/target/aar/*/res/*/*'):
    folder = os.path.basename(os.path.dirname(d)).split('-')[0]
    if folder == 'values':
        for typ, name in re.findall(r'<(\w+)\s+name="(\w+)"', open(d, encoding='utf-8', errors='replace').read()):
            lib_res[typ].add(name)
    else:
        lib_res[folder].add(os.path.basename(d).split('.')[0])
lib_colors = lib_res['color']
with open(RES + '/values/colors.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in refs('color'):
        if n in lib_colors:
            continue
        o.write(f'    <color name="{n}">{color_for(n)}</color>\n')
    o.write('</resources>\n')

with open(RES + '/values/dimens.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in refs('dimen'):
        m = re.search(r'(\d+)(dp|sp)?$', n)
        v = (m.group(1) + ('sp' if n.startswith('sp') else 'dp')) if m else ('0.5dp' if 'half' in n else '8dp')
        o.write(f'    <dimen name="{n}">{v}</dimen>\n')
    o.write('</resources>\n')

with open(RES + '/values/arrays.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in refs('array'):
        o.write(f'    <string-array name="{n}">\n')
        if n == 'permissions':
            for perm in ('android.permission.CAMERA', 'android.permission.WRITE_EXTERNAL_STORAGE', 'android.permission.READ_PHONE_STATE'):
                o.write(f'        <item>{perm}</item>\n')
        o.write('    </string-array>\n')
    o.write('</resources>\n')

# drawables and mipmaps the code sets: one small solid PNG each
def png(path, rgb, size=24):
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))
    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)

def art_color(n):
    c = color_for(n)
    if c in ('#00000000', '#80000000', '#FFFFFF'):
        c = '#BDBDBD'
    h = c.lstrip('#')[-6:]
    return tuple(int(h[i:i + 2], 16) for i in (0, 2, 4))

for kind, folder in (('drawable', 'drawable-xhdpi'), ('mipmap', 'mipmap-xhdpi')):
    os.makedirs(f'{RES}/{folder}', exist_ok=True)
    for n in refs(kind):
        if n in lib_res[kind]:
            continue
        png(f'{RES}/{folder}/{n}.png', art_color(n))

os.makedirs(RES + '/anim', exist_ok=True)
for n in refs('anim'):
    if n in lib_res['anim']:
        continue
    if 'out' in n:
        body = '<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="200"\n    android:fromAlpha="1.0"\n    android:toAlpha="0.0" />\n'
    elif 'loading' in n or 'progress' in n:
        body = '<rotate xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="1000"\n    android:fromDegrees="0"\n    android:pivotX="50%"\n    android:pivotY="50%"\n    android:repeatCount="-1"\n    android:toDegrees="360" />\n'
    elif 'scale' in n or 'big' in n or 'praise' in n:
        body = '<scale xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="200"\n    android:fromXScale="0.8"\n    android:fromYScale="0.8"\n    android:pivotX="50%"\n    android:pivotY="50%"\n    android:toXScale="1.0"\n    android:toYScale="1.0" />\n'
    else:
        body = '<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="200"\n    android:fromAlpha="0.0"\n    android:toAlpha="1.0" />\n'
    open(f'{RES}/anim/{n}.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n' + body)

with open(RES + '/values/styles.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    o.write('    <style name="AppTheme" parent="Theme.AppCompat.Light.NoActionBar" />\n')
    for n in refs('style'):
        l = n.lower()
        if 'anim' in l or l in ('bottom_to_top', 'take_photo_anim'):
            o.write(f'    <style name="{n}">\n        <item name="android:windowEnterAnimation">@anim/{"bottom_in" if "bottom_in" in refs("anim") else "transparent_in"}</item>\n'
                    f'        <item name="android:windowExitAnimation">@anim/{"bottom_out" if "bottom_out" in refs("anim") else "transparent_out"}</item>\n    </style>\n')
        elif 'textview' in l or 'tablayouttext' in l:
            sel = 'Unselected' not in n and 'UnSelected' not in n
            o.write(f'    <style name="{n}">\n        <item name="android:textSize">{"16sp" if sel else "14sp"}</item>\n'
                    f'        <item name="android:textColor">{"#1565C0" if sel else "#757575"}</item>\n    </style>\n')
        elif 'fullscreen' in l or 'theme' in l and 'dialog' not in l:
            o.write(f'    <style name="{n}" parent="Theme.AppCompat.Light.NoActionBar" />\n')
        else:
            o.write(f'    <style name="{n}" parent="Theme.AppCompat.Light.Dialog">\n        <item name="android:windowNoTitle">true</item>\n'
                    f'        <item name="android:windowBackground">@android:color/transparent</item>\n    </style>\n')
    o.write('</resources>\n')

# the ids that @OnClick annotations give as numbers keep those numbers
PUBLIC = {'btn_agree': 0x7f0a01f5, 'btn_back': 0x7f0a01fb, 'edt_card_no': 0x7f0a03f9, 'head_large': 0x7f0a0614,
          'imgView': 0x7f0a06cf, 'img_suspend': 0x7f0a07f9, 'll_large_head': 0x7f0a0aab, 'ly': 0x7f0a0bda,
          'ly_chat_group': 0x7f0a0c14, 'ly_scan': 0x7f0a0c9d, 'title': 0x7f0a11f4}
with open(RES + '/values/public.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    o.write('    <!-- @OnClick annotations name these view ids by number: the numbers stay. -->\n')
    for n, v in sorted(PUBLIC.items(), key=lambda x: x[1]):
        o.write(f'    <public type="id" name="{n}" id="0x{v:08x}" />\n')
    o.write('</resources>\n')
print('strings', len(refs('string')), 'colors', len(refs('color')), 'drawables', len(refs('drawable')))

# custom views' attributes, in the index order the views read them
with open(RES + '/values/attrs.xml', 'w') as o:
    o.write('''<?xml version="1.0" encoding="utf-8"?>
<resources>
    <!-- aapt orders a styleable's attributes by name: the views read them by index. -->
    <declare-styleable name="CircleCameraLayout">
        <attr name="circle_border_width" format="dimension" />
        <attr name="circle_margin" format="dimension" />
        <attr name="circle_size" format="dimension" />
    </declare-styleable>
    <declare-styleable name="GradientProgressBar">
        <attr name="gradient_back_color" format="color" />
        <attr name="gradient_end_color" format="color" />
        <attr name="gradient_start_color" format="color" />
    </declare-styleable>
    <declare-styleable name="NiceSwitchButton">
        <attr name="switch_initial_state" format="integer" />
    </declare-styleable>
    <declare-styleable name="WaterMark">
        <attr name="wm_footer" format="string" />
        <attr name="wm_footer_text_size" format="float" />
        <attr name="wm_mark_content" format="string" />
        <attr name="wm_style" format="integer" />
        <attr name="wm_title" format="string" />
        <attr name="wm_title_text_size" format="float" />
    </declare-styleable>
    <declare-styleable name="CameraMaskView">
        <attr name="borderColor" format="color" />
        <attr name="cornerLength" format="dimension" />
        <attr name="cornerOffset" format="dimension" />
        <attr name="cornerWidth" format="dimension" />
        <attr name="layoutMode" format="integer" />
        <attr name="markTop" format="dimension" />
        <attr name="maskColor" format="color" />
        <attr name="tipText" format="string" />
        <attr name="tipTextColor" format="color" />
        <attr name="tipTextMargin" format="dimension" />
        <attr name="tipTextSize" format="dimension" />
        <attr name="xPadding" format="dimension" />
    </declare-styleable>
</resources>
''')

# raw files: short tones for the sounds, a one-frame GIF for the loading animation
import wave, math, shutil
os.makedirs(RES + '/raw', exist_ok=True)
for n in refs('raw'):
    if n == 'loading':
        open(f'{RES}/raw/{n}.gif', 'wb').write(bytes.fromhex(
            '474946383961010001008000009999990000002c00000000010001000002024401003b'))
        continue
    freq = 220 if 'error' in n else 880 if 'ok' in n else 660
    w = wave.open(f'{RES}/raw/{n}.wav', 'wb')
    w.setnchannels(1); w.setsampwidth(2); w.setframerate(8000)
    w.writeframes(b''.join(struct.pack('<h', int(8000 * math.sin(2 * math.pi * freq * i / 8000))) for i in range(1600)))
    w.close()

# a font the code names: a copy of one this machine has
os.makedirs(RES + '/font', exist_ok=True)
for n in refs('font'):
    shutil.copy('/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf', f'{RES}/font/{n}.ttf')
