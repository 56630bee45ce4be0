#!/usr/bin/env python3
"""Gradle-like (highest version wins, POM dependencyManagement of a module in the graph acts as
constraint) resolution of Android libraries from Maven Central, printing a flat list of
group:artifact:version:type. Only served versions are picked (maven-metadata.xml)."""
import os, re, sys, urllib.request, urllib.error, json, functools

M = "https://repo1.maven.org/maven2"
CACHE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "target", "resolve-cache")
os.makedirs(CACHE, exist_ok=True)


def fetch(path):
    f = os.path.join(CACHE, path.replace("/", "_"))
    if os.path.exists(f):
        d = open(f, "rb").read()
        return None if d == b"__404__" else d.decode("utf-8", "replace")
    try:
        d = urllib.request.urlopen(M + "/" + path, timeout=60).read()
    except urllib.error.HTTPError as e:
        if e.code == 404:
            open(f, "wb").write(b"__404__")
            return None
        raise
    open(f, "wb").write(d)
    return d.decode("utf-8", "replace")


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            m = re.match(r"([a-zA-Z]+)(\d*)", p)
            q = {"alpha": 0, "beta": 0.5, "rc": 0.8}.get(m.group(1).lower() if m else p, 0.9) if m else 0.9
            out.append((1, q, int(m.group(2)) if m and m.group(2) else 0))
    out.append((1.5, 0, ""))
    return out


@functools.lru_cache(None)
def served(g, a):
    t = fetch(f"{g.replace('.', '/')}/{a}/maven-metadata.xml")
    if not t:
        return []
    return re.findall(r"<version>([^<]+)</version>", t)


def tag(x, name):
    m = re.search(rf"<{name}>\s*([^<]*?)\s*</{name}>", x)
    return m.group(1) if m else None


@functools.lru_cache(None)
def pom(g, a, v):
    t = fetch(f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom")
    if t is None:
        raise SystemExit(f"no pom {g}:{a}:{v}")
    t = re.sub(r"<!--.*?-->", "", t, flags=re.S)
    props = {"project.version": v, "pom.version": v, "project.groupId": g}
    parent = re.search(r"<parent>(.*?)</parent>", t, re.S)
    pdm = {}
    if parent:
        pp = pom(tag(parent.group(1), "groupId"), tag(parent.group(1), "artifactId"), tag(parent.group(1), "version"))
        props.update(pp["props"])
        pdm.update(pp["dm"])
        props["project.parent.version"] = tag(parent.group(1), "version")
    pr = re.search(r"<properties>(.*?)</properties>", t, re.S)
    if pr:
        for k, val in re.findall(r"<([\w.\-]+)>([^<]*)</\1>", pr.group(1)):
            props[k] = val.strip()
    props["project.version"] = v

    def interp(s):
        if s is None:
            return s
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s

    dm = dict(pdm)
    dmsec = re.search(r"<dependencyManagement>(.*?)</dependencyManagement>", t, re.S)
    if dmsec:
        for d in re.findall(r"<dependency>(.*?)</dependency>", dmsec.group(1), re.S):
            dg, da, dv = interp(tag(d, "groupId")), interp(tag(d, "artifactId")), interp(tag(d, "version"))
            if interp(tag(d, "scope")) == "import":
                continue
            dm[(dg, da)] = dv
        t2 = t.replace(dmsec.group(0), "")
    else:
        t2 = t
    deps = []
    dsec = re.search(r"<dependencies>(.*?)</dependencies>", t2, re.S)
    if dsec:
        for d in re.findall(r"<dependency>(.*?)</dependency>", dsec.group(1), re.S):
            dg, da = interp(tag(d, "groupId")), interp(tag(d, "artifactId"))
            dv = interp(tag(d, "version")) or dm.get((dg, da))
            sc = interp(tag(d, "scope")) or "compile"
            opt = interp(tag(d, "optional")) == "true"
            if sc not in ("compile", "runtime") or opt:
                continue
            if dv and dv.startswith("["):
                dv = re.split(r"[,\]]", dv[1:])[0]
            deps.append((dg, da, dv))
    return {"props": props, "dm": dm, "deps": deps, "packaging": interp(tag(re.sub(r"<parent>.*?</parent>", "", t, flags=re.S), "packaging")) or "jar",
            "constraints": {k: val for k, val in dm.items() if k not in pdm}}


def pick(g, a, want):
    vs = served(g, a)
    if not vs:
        return want
    if want in vs:
        return want
    higher = sorted([x for x in vs if vkey(x) >= vkey(want) and not re.search(r"alpha|beta|rc|dev|eap|M\d", x)], key=vkey)
    if higher:
        print(f"  note: {g}:{a}:{want} not served, took {higher[0]}", file=sys.stderr)
        return higher[0]
    best = sorted(vs, key=vkey)[-1]
    print(f"  WARN: {g}:{a}:{want} not served and nothing higher, took {best}", file=sys.stderr)
    return best


def resolve(roots, forced):
    selected = {}
    for it in range(30):
        req = {}
        cons = {}
        seen = set()
        stack = list(roots)
        for g, a, v in roots:
            req.setdefault((g, a), []).append(v)
        order = []
        while stack:
            g, a, v = stack.pop()
            ga = (g, a)
            v = forced.get(ga) or selected.get(ga) or v
            if ga in seen:
                continue
            seen.add(ga)
            order.append(ga)
            p = pom(g, a, v)
            for k, cv in p["constraints"].items():
                if cv:
                    cons.setdefault(k, []).append(cv)
            for dg, da, dv in p["deps"]:
                if dv is None:
                    print(f"  WARN: no version for {dg}:{da} in {g}:{a}:{v}", file=sys.stderr)
                    continue
                req.setdefault((dg, da), []).append(dv)
                stack.append((dg, da, dv))
        new = {}
        for ga in seen:
            cands = req.get(ga, []) + cons.get(ga, [])
            want = forced.get(ga) or max(cands, key=vkey)
            new[ga] = pick(ga[0], ga[1], want) if ga not in forced else want
        if new == selected:
            break
        selected = new
    return selected


def artifact_type(g, a, v):
    p = pom(g, a, v)
    pk = p["packaging"]
    if pk in ("aar", "jar", "bundle"):
        # some POMs say jar for AARs or vice versa: check the file
        for ext in (["aar", "jar"] if pk == "aar" else ["jar", "aar"]):
            path = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"
            try:
                urllib.request.urlopen(urllib.request.Request(M + "/" + path, method="HEAD"), timeout=60)
                return ext
            except urllib.error.HTTPError:
                pass
        return "pom"
    return pk


EXCL = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
SKIP = {("org.jetbrains.kotlin", "kotlin-stdlib-jdk7"), ("org.jetbrains.kotlin", "kotlin-stdlib-jdk8")}

if __name__ == "__main__":
    # usage: resolve.py libraries.json [--pom]   (--pom: print the <dependency> lines for pom.xml)
    spec = json.load(open(sys.argv[1]))
    roots = [tuple(x.split(":")) for x in spec["roots"]]
    forced = {tuple(k.split(":")): v for k, v in spec.get("force", {}).items()}
    sel = resolve(roots, forced)
    for (g, a), v in sorted(sel.items()):
        t = artifact_type(g, a, v)
        if "--pom" not in sys.argv:
            print(f"{g}:{a}:{v}:{t}")
        elif t != "pom" and (g, a) not in SKIP:  # pom-only KMP roots carry no classes
            if (g, a) == ("org.jetbrains.kotlin", "kotlin-stdlib"):
                v = "${kotlin.version}"
            ty = "<type>aar</type>" if t == "aar" else ""
            print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{ty}{EXCL}</dependency>")
