#!/usr/bin/env python3
"""Writes the plainest resources that the given Java files use and src/main/res lacks.

Usage: [GEN_RES_AREA=name] gen_res.py FILE.java...   (run from the project root; with an area,
values go to strings_<area>.xml and so on)

- layouts: each R.layout.X gets a vertical LinearLayout holding just the views that the class (or
  inner class) that names it looks up or binds (@BindView, @OnClick, its *_ViewBinding.java,
  findView/findViewById), with the view types the code gives them; buttons get a word;
- strings, colours, dimensions: one entry each in values/strings.xml, colors.xml, dimens.xml, with
  text made from the name (format strings get %s for each argument the code passes);
- drawables and mipmaps: a small placeholder PNG (build/png.py), one solid shape in a colour of
  its own;
- ids that no layout holds: values/ids.xml.
Arrays, styles and attributes are left to be written by hand: it lists them.
"""
import hashlib
import os
import re
import subprocess
import sys

RES = "src/main/res"
WIDGETS = {"View", "TextView", "ImageView", "EditText", "Button", "CheckBox", "ProgressBar", "SeekBar",
           "ListView", "GridView", "FrameLayout", "LinearLayout", "RelativeLayout", "ScrollView", "Switch",
           "RadioButton", "RadioGroup", "ImageButton", "SurfaceView", "TextureView", "Space", "ViewStub",
           "HorizontalScrollView", "ToggleButton", "CheckedTextView", "WebView", "VideoView", "Spinner",
           "AutoCompleteTextView", "ViewFlipper", "TableLayout", "GridLayout", "NumberPicker", "RatingBar"}
CONTAINERS = {"FrameLayout", "LinearLayout", "RelativeLayout", "ScrollView", "RadioGroup", "HorizontalScrollView",
              "ViewGroup", "TableLayout", "GridLayout", "ViewFlipper"}


def existing(kind):
    names = set()
    vals = os.path.join(RES, "values")
    for f in os.listdir(vals) if os.path.isdir(vals) else []:
        text = open(os.path.join(vals, f), encoding="utf-8").read()
        if kind == "string":
            names |= set(re.findall(r'<string name="([^"]+)"', text))
            names |= set(re.findall(r'<plurals name="([^"]+)"', text))
        elif kind == "id":
            names |= set(re.findall(r'<item (?:type="id" )?name="([^"]+)" type="id"', text))
            names |= set(re.findall(r'<item type="id" name="([^"]+)"', text))
        else:
            names |= set(re.findall(r'<%s name="([^"]+)"' % kind, text))
    return names


def all_layout_ids():
    ids = set()
    layout_dir = os.path.join(RES, "layout")
    for f in os.listdir(layout_dir) if os.path.isdir(layout_dir) else []:
        ids |= set(re.findall(r'@\+id/(\w+)', open(os.path.join(layout_dir, f), encoding="utf-8").read()))
    return ids | existing("id")


def human(name):
    words = [w for w in re.split(r"_+", name) if w]
    text = " ".join(words).strip() or name
    return text[0].upper() + text[1:]


def colour_for(name, light=False):
    m = re.search(r"([0-9a-fA-F]{6})$", name)
    if m:
        return "#" + m.group(1).upper()
    m = re.search(r"gr[ae]y_?([0-9a-fA-F]{3})$", name)
    if m:
        return "#" + "".join(c * 2 for c in m.group(1)).upper()
    fixed = {"white": "#FFFFFF", "black": "#000000", "transparent": "#00000000", "red": "#E53935",
             "green": "#43A047", "blue": "#1E88E5", "gray": "#888888", "grey": "#888888"}
    if name in fixed:
        return fixed[name]
    h = hashlib.md5(name.encode()).digest()
    return "#%02X%02X%02X" % (60 + h[0] % 150, 60 + h[1] % 150, 60 + h[2] % 150)


def blocks(src):
    """(start, end, name) of each class body, by brace matching (strings and comments skipped)."""
    clean = re.sub(r'"(?:\\.|[^"\\])*"', lambda m: '"' + " " * (len(m.group()) - 2) + '"', src)
    clean = re.sub(r"//[^\n]*", lambda m: " " * len(m.group()), clean)
    clean = re.sub(r"/\*.*?\*/", lambda m: re.sub(r"[^\n]", " ", m.group()), clean, flags=re.S)
    result = []
    for m in re.finditer(r"\b(class|interface|enum)\s+(\w+)[^{;]*\{", clean):
        depth, i = 1, m.end()
        while i < len(clean) and depth:
            depth += {"{": 1, "}": -1}.get(clean[i], 0)
            i += 1
        result.append((m.end(), i, m.group(2)))
    return result, clean


def imports_of(src):
    table = {}
    for fq in re.findall(r"^import ([\w.]+);", src, re.M):
        table[fq.rsplit(".", 1)[1]] = fq
    pkg = re.search(r"^package ([\w.]+);", src, re.M)
    return table, pkg.group(1) if pkg else ""


def xml_type(t, imports, pkg, src_dir):
    t = t.split("<")[0].strip()
    if t in WIDGETS:
        return t
    if "." in t:
        return t
    if t in imports:
        return imports[t]
    if os.path.exists(os.path.join(src_dir, t + ".java")):
        return pkg + "." + t
    return "View"


def views_in(text, imports, pkg, src_dir, fields):
    """{id: type} of the views a piece of code binds or looks up."""
    found = {}
    for m in re.finditer(r"@BindViews?\(\s*(?:value\s*=\s*)?\{?([^)]*?)\}?\s*\)\s*(?:public |protected |private )?([\w.<>]+)(\[\])?\s+(\w+)", text):
        for rid in re.findall(r"R\.id\.(\w+)", m.group(1)):
            found[rid] = xml_type(m.group(2), imports, pkg, src_dir)
    for m in re.finditer(r"@OnClick\(\s*\{?([^)]*?)\}?\s*\)", text):
        for rid in re.findall(r"R\.id\.(\w+)", m.group(1)):
            found.setdefault(rid, "Button")
    for m in re.finditer(r"(?:(\w+)\s+\w+\s*=\s*)?(?:\((\w+)\)\s*)?(?:\w+\.)?(?:findView|findViewById)\(\s*R\.id\.(\w+)\s*\)", text):
        t = m.group(2) or m.group(1)
        found[m.group(3)] = xml_type(t, imports, pkg, src_dir) if t and t not in ("return", "final") else found.get(m.group(3), "View")
    for m in re.finditer(r"(\w+)\s*=\s*(?:\w+\.)?(?:findView|findViewById)\(\s*R\.id\.(\w+)\s*\)", text):
        if m.group(1) in fields and found.get(m.group(2), "View") == "View":
            found[m.group(2)] = xml_type(fields[m.group(1)], imports, pkg, src_dir)
    return found


def binding_views(path, imports, pkg, src_dir, fields):
    found = {}
    if not os.path.exists(path):
        return found
    text = open(path, encoding="utf-8").read()
    imp, _ = imports_of(text)
    imports = dict(imports, **imp)
    for m in re.finditer(r"target\.(\w+)\s*=\s*Utils\.(\w+)\([^;]*?R\.id\.(\w+)[^;]*?(?:,\s*([\w.]+)\.class)?\)\s*;", text):
        field, kind, rid, t = m.groups()
        if t:
            found[rid] = xml_type(t, imports, pkg, src_dir)
        elif field in fields:
            found[rid] = xml_type(fields[field], imports, pkg, src_dir)
        else:
            found.setdefault(rid, "View")
    for m in re.finditer(r"R\.id\.(\w+)", text):
        found.setdefault(m.group(1), "Button")
    return found


def layout_xml(name, views):
    full = name.startswith(("activity_", "fragment_"))
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
             '    android:layout_width="match_parent"',
             '    android:layout_height="%s"' % ("match_parent" if full else "wrap_content"),
             '    android:orientation="vertical">']
    if full and "title_bar" not in views:
        # Every screen's BaseActivity shows its title and back button in R.id.title_bar.
        views = dict([("title_bar", "com.torvarix.smarthome.view.TitleBar")] + list(views.items()))
    for rid, t in views.items():
        short = t.rsplit(".", 1)[-1]
        lines.append("")
        lines.append("    <%s" % t)
        lines.append('        android:id="@+id/%s"' % rid)
        lines.append('        android:layout_width="match_parent"')
        tall = any(k in short for k in ("RecyclerView", "ViewPager", "ListView", "GridView", "WebView", "Wheel",
                                         "ScrollView", "Surface", "Texture"))
        lines.append('        android:layout_height="%s"' % ("0dp\"\n        android:layout_weight=\"1" if tall and full else ("240dp" if tall else "wrap_content")))
        if short in ("Button", "TextView") and re.match(r"(btn|tv_btn|button)_", rid):
            lines.append('        android:text="%s"' % human(re.sub(r"^(btn|tv_btn|button)_", "", rid)))
        lines.append("        />")
    lines.append("</LinearLayout>")
    return "\n".join(lines) + "\n"


def append_values(fname, kind, entries):
    if not entries:
        return
    path = os.path.join(RES, "values", fname)
    if os.path.exists(path):
        text = open(path, encoding="utf-8").read().rstrip()
        assert text.endswith("</resources>"), path
        text = text[: -len("</resources>")]
    else:
        text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
    for name, value in sorted(entries.items()):
        text += '    <%s name="%s">%s</%s>\n' % (kind, name, value, kind) if kind != "id" else '    <item name="%s" type="id" />\n' % name
    open(path, "w", encoding="utf-8").write(text + "</resources>\n")


def format_args(src, name):
    """How many arguments a format string gets, or 0 when it is not used as a format."""
    n = 0
    for m in re.finditer(r"String\.format\(\s*(?:Locale\.\w+,\s*)?(?:\w+\.)*getString\(\s*R\.string\.%s\s*\)\s*,([^;]*)" % name, src):
        rest, depth, count = m.group(1), 0, 1
        for c in rest:
            if c in "([{":
                depth += 1
            elif c in ")]}":
                if depth == 0:
                    break
                depth -= 1
            elif c == "," and depth == 0:
                count += 1
        n = max(n, count)
    for m in re.finditer(r"getString\(\s*R\.string\.%s\s*,([^;]*)" % name, src):
        n = max(n, m.group(1).count(",") + 1)
    return n


def main(files):
    strings, colours, dimens, ids, images, todo = {}, {}, {}, set(), set(), set()
    have = {k: existing(k) for k in ("string", "color", "dimen")}
    layout_dir = os.path.join(RES, "layout")
    os.makedirs(layout_dir, exist_ok=True)
    for path in files:
        if path.endswith("_ViewBinding.java"):
            continue
        src = open(path, encoding="utf-8").read()
        imports, pkg = imports_of(src)
        src_dir = os.path.dirname(path)
        fields = dict((n, t) for t, n in re.findall(r"^\s*(?:@\w+(?:\([^)]*\))?\s*)*(?:(?:public|protected|private|static|final)\s+)*([A-Z][\w.<>]*)\s+(\w+)\s*(?:=|;)", src, re.M))
        bodies, clean = blocks(src)
        for start, end, cname in bodies:
            inner = [(s, e) for s, e, _ in bodies if start < s and e <= end]
            own = "".join(c for i, c in enumerate(src[start:end], start) if not any(s <= i < e for s, e in inner))
            layouts = re.findall(r"R\.layout\.(\w+)", own)
            if not layouts:
                continue
            views = views_in(own, imports, pkg, src_dir, fields)
            for s2, e2, _ in bodies:
                if start < s2 and e2 <= end and not re.search(r"R\.layout\.", src[s2:e2]):
                    views.update({k: v for k, v in views_in(src[s2:e2], imports, pkg, src_dir, fields).items() if k not in views})
            if cname == os.path.basename(path)[:-5]:
                views.update({k: v for k, v in binding_views(path[:-5] + "_ViewBinding.java", imports, pkg, src_dir, fields).items() if views.get(k, "View") in ("View", "Button")})
            for layout in layouts:
                out = os.path.join(layout_dir, layout + ".xml")
                if not os.path.exists(out):
                    open(out, "w", encoding="utf-8").write(layout_xml(layout, views))
                    print("layout", layout, len(views), "views")
        for name in set(re.findall(r"R\.string\.(\w+)", src)) - have["string"]:
            args = format_args(src, name)
            strings[name] = human(name) + "".join(" %%%d$s" % (i + 1) for i in range(args))
        for name in set(re.findall(r"R\.color\.(\w+)", src)) - have["color"]:
            colours[name] = colour_for(name)
        for name in set(re.findall(r"R\.dimen\.(\w+)", src)) - have["dimen"]:
            dimens[name] = "16dp"
        for kind, name in re.findall(r"R\.(drawable|mipmap)\.(\w+)", src):
            images.add((kind, name))
        ids |= set(re.findall(r"R\.id\.(\w+)", src))
        todo |= set("R.%s.%s" % m for m in re.findall(r"R\.(array|style|styleable|attr|raw|xml|anim|font|menu|plurals)\.(\w+)", src))
    suffix = os.environ.get("GEN_RES_AREA", "")
    suffix = "_" + suffix if suffix else ""
    append_values("strings%s.xml" % suffix, "string", strings)
    append_values("colors%s.xml" % suffix, "color", colours)
    append_values("dimens%s.xml" % suffix, "dimen", dimens)
    missing_ids = {i: "" for i in ids - all_layout_ids()}
    append_values("ids%s.xml" % suffix, "id", missing_ids)
    for kind, name in sorted(images):
        folder = os.path.join(RES, kind)
        if any(os.path.exists(os.path.join(folder, name + ext)) for ext in (".png", ".xml", ".jpg", ".webp")):
            continue
        os.makedirs(folder, exist_ok=True)
        shape = "circle" if "check" in name or "dot" in name else ("triangle" if "arrow" in name or "play" in name or "back" in name else "rect")
        subprocess.run([sys.executable, os.path.join(os.path.dirname(__file__), "png.py"),
                        os.path.join(folder, name + ".png"), "48", colour_for(name)[1:7], shape], check=True)
        print(kind, name)
    done = {"array": existing("string-array") | existing("integer-array") | existing("array"), "style": existing("style"),
            "styleable": existing("declare-styleable"), "attr": existing("attr")}
    for item in sorted(todo):
        kind, name = item.split(".")[1:]
        if name.split("_")[0] not in done.get(kind, set()) and name not in done.get(kind, set()):
            print("by hand:", item)


if __name__ == "__main__":
    main(sys.argv[1:])
