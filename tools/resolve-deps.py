#!/usr/bin/env python3
"""Dev-time helper (NOT run by the build). Computes the full transitive closure of
Android (AAR) + JVM dependencies with Gradle-like semantics ('highest version wins',
POM <dependencyManagement> entries act as version constraints, i.e. AndroidX family
alignment), reading POMs from ~/.m2 and fetching missing POMs with Maven itself
(one mvn call per BFS round). Typeless POM references to AARs (gradle/gradle#3170:
e.g. material's POM references appcompat without <type>aar</type>, which breaks
Maven) are classified by the target POM's own <packaging>.

usage:  tools/resolve-deps.py roots.txt        (lines group:artifact:version, '#' comments)
output: 'aar g:a:v' / 'jar g:a:v' lines, then with --xml the pom snippets.
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'

def pom_path(g, a, v):
    return os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}.pom')

def fetch(gavs):
    gavs = sorted({x for x in gavs if not os.path.exists(pom_path(*x))})
    if not gavs: return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>'
                   f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                   for g, a, v in gavs)
    d = tempfile.mkdtemp()
    open(os.path.join(d, 'pom.xml'), 'w').write(
        f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId>'
        f'<artifactId>tmp</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(d, 'pom.xml'), 'dependency:resolve'], capture_output=True, text=True)
    if r.returncode:
        sys.exit('POM download failed (version not served?):\n' + r.stdout[-2000:])

def vnorm(v):
    m = re.match(r'^([\d.]+)(.*)$', v)
    nums = [int(x) for x in m.group(1).strip('.').split('.') if x] if m else [0]
    rest = m.group(2) if m else v
    nums += [0] * (4 - len(nums))
    return (nums, 1 if rest in ('', '-jre', '-android') else 0, rest)

def vmax(a, b):
    if a is None: return b
    return a if vnorm(a) >= vnorm(b) else b

def clean_version(v):
    m = re.match(r'^[\[(]([^,\])]*)(,([^\])]*))?[\])]$', v.strip())
    return (m.group(1).strip() or (m.group(3) or '').strip()) if m else v.strip()

def parse(g, a, v):
    fetch([(g, a, v)])  # a version set by a constraint may not be fetched yet
    t = ET.parse(pom_path(g, a, v)).getroot()
    pk = t.find(NS + 'packaging')
    packaging = pk.text.strip() if pk is not None else 'jar'
    props = {'project.version': v, 'project.groupId': g, 'pom.version': v}
    for c in (t.find(NS + 'properties') or []): props[c.tag.replace(NS, '')] = (c.text or '').strip()
    def deps(path, constraints=False):
        out = []
        for d in t.findall(path):
            f = lambda k: (d.find(NS + k).text or '').strip() if d.find(NS + k) is not None else ''
            scope = f('scope') or 'compile'
            if scope not in ('compile', 'runtime') or f('optional') == 'true' or f('type') == 'pom': continue
            dv = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), f('version'))
            if not dv or '${' in dv:
                print(f'WARN {g}:{a}:{v} -> {f("groupId")}:{f("artifactId")}: version "{dv}" unresolved, skipped', file=sys.stderr); continue
            out.append((f('groupId'), f('artifactId'), clean_version(dv)))
        return out
    return (packaging, deps(f'{NS}dependencies/{NS}dependency'),
            deps(f'{NS}dependencyManagement/{NS}dependencies/{NS}dependency'))

def main():
    roots = [tuple(l.split('#')[0].strip().split(':')[:3]) for l in open(sys.argv[1]) if l.split('#')[0].strip()]
    sel = {}
    for g, a, v in roots: sel[(g, a)] = vmax(sel.get((g, a)), v)
    while True:
        seen, frontier, info, cons, changed = set(), [(g, a) for g, a, _ in roots], {}, {}, False
        edges = {}
        while frontier:
            fetch([(g, a, sel[(g, a)]) for g, a in frontier])
            nxt = []
            for ga in frontier:
                if ga in seen: continue
                seen.add(ga)
                info[ga], deps, constraints = parse(ga[0], ga[1], sel[ga])
                edges[ga] = [(dg, da) for dg, da, _ in deps]
                for dg, da, dv in constraints: cons[(dg, da)] = vmax(cons.get((dg, da)), dv)
                for dg, da, dv in deps:
                    k = (dg, da)
                    new = vmax(sel.get(k), dv)
                    if new != sel.get(k):
                        if k in seen: changed = True
                        sel[k] = new
                    if k not in seen: nxt.append(k)
            frontier = list(dict.fromkeys(nxt))
        for k, v in cons.items():          # constraints apply to modules present in the graph
            if k in seen and vmax(sel[k], v) != sel[k]: sel[k] = v; changed = True
        if not changed: break
    # topological order, dependents before their dependencies (= Android resource priority:
    # the app's build lists AARs in this order and aapt's first -S wins, as with AGP)
    order, done = [], set()
    def visit(k):
        if k in done: return
        done.add(k)
        for d in sorted(edges.get(k, [])): visit(d)
        order.append(k)
    for k in sorted(seen): visit(k)
    rank = {k: i for i, k in enumerate(reversed(order))}
    res = sorted(((info[k], k[0], k[1], sel[k]) for k in seen), key=lambda r: (r[0] != 'aar', rank[(r[1], r[2])] if r[0] == 'aar' else 0, r[1], r[2]))
    for p, g, a, v in res: print(f'{p} {g}:{a}:{v}')
    if '--xml' in sys.argv:
        print('\n<!-- AARs: maven-dependency-plugin unpack artifactItems -->')
        for p, g, a, v in res:
            if p == 'aar': print(f'<artifactItem><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type></artifactItem>')
        print('\n<!-- jars: plain dependencies -->')
        for p, g, a, v in res:
            if p in ('jar', 'bundle'): print(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>')

main()
